/*
 * Holds an optional value: the no-argument constructor leaves it null, while the other constructor
 * rejects null through Objects.requireNonNull.
 */
package com.melvero.mca.go.player.fragments.live.presenter;

import java.util.Objects;

public final class OptionalValue<T> {

	T value;

	public OptionalValue() {
		value = null;
	}

	public OptionalValue(T value) {
		this.value = Objects.requireNonNull(value);
	}

	@Override
	public final String toString() {
		return "Optional[" + value + "]";
	}
}
