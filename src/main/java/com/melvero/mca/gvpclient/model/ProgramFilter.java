package com.melvero.mca.gvpclient.model;

/**
 * A genre filter of the EPG programme list.
 */
public class ProgramFilter {
	public long genreId;

	public ProgramFilter(long genreId) {
		this.genreId = genreId;
	}

	/**
	 * Selection on the programme's genre list; aliased picks the "program_" projection alias
	 * instead of the "program." column.
	 */
	public static String getSelectionQuery(ProgramFilter filter, boolean aliased) {
		String column = (aliased ? "program_" : "program.") + "epg_program_genre";
		return "(',' || " + column + " || ',') LIKE '%," + filter.genreId + ",%'";
	}
}
