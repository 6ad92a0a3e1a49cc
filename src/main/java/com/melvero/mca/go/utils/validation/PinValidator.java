package com.melvero.mca.go.utils.validation;

/** A PIN is four digits. */
public final class PinValidator
{
	private PinValidator()
	{
	}

	public static boolean isValid(String pin)
	{
		return pin != null && pin.matches("\\d{4}");
	}
}
