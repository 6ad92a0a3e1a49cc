/*
 * Requests live program entries by pid with a program field list, Genre relations and related
 * contents off, and deserializes them as ItaasSchedule. processOffline passes each schedule to
 * compactProgramInfo, the same step ScheduleRequest uses.
 */
package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.itaas.ItaasSchedule;
import com.melvero.mca.gvpclient.util.ErrorLogger;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Live Program, Schedule and EPG.
 */
public class ProgramRequest extends ContentRequest {

	private static final String LOG_TAG = "p";
	public ProgramRequest() {}

    public ProgramRequest(TimeUtils timeUtils, List<String> pids) {

        super(timeUtils, pids);

        // Asks for the whole images field as well as images.VideoFrame and images.Banner.
        String[] fields = {
            "pid",
            "liveChannelPid",
            "ChannelName",
            "EpgSerieId",
            "Start",
            "End",
            "LiveProgramPid",
            "title",
            "description",
            "shortdescription",
            "AgeRatingPid",
            "images",
            "EpgNetworkDvr",
            "images.VideoFrame",
            "images.Banner",
        };

        parameters.put("fields", ErrorLogger.join(fields));
        parameters.put("includeRelations", "Genre");
        // Sent as the string False, as in EpisodeRequest and VodCatalogRequest.
        parameters.put("relatedContents", "False");

        // Built again so the query holds the fields, relations and relatedContents values put
        // above.
        this.url = this.buildUrl();

    }
    
    @Override
    public final Type responseType(){
		// Deserialization of a nested lists inside response.data array.
        return new ProgramType(this).getType();
    }

	@Override
	public final void processOffline(final Object response) {
		List<ItaasSchedule> schedules = (List<ItaasSchedule>) response;

		// Null or empty lists are left untouched.
		if(schedules != null && schedules.size() > 0){
			String message = "[processOffline] compacting ItaasSchedule size="+schedules.size();
	        for(ItaasSchedule schedule : schedules){
	        	ItaasSchedule.compactProgramInfo(schedule);
	        }
	    }
	}
}
