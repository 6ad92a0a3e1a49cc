/*
 * Requests schedule entries by pid, mapped to ItaasSchedule like ProgramRequest, but with a
 * different field list, the CA_ProgramTypeId and CA_CpvrDisable attributes and no relatedContents
 * parameter. processOffline compacts each entry with compactProgramInfo.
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
public class ScheduleRequest extends ContentRequest {

	private static final String LOG_TAG =  "i";
	public ScheduleRequest(){}
	
    public ScheduleRequest(TimeUtils timeUtils, List<String> pids) {

        super(timeUtils, pids);

        parameters.put("includeRelations", "Genre");
        // Unlike ProgramRequest, this list leaves out the bare images field and adds seasonnumber.
        String[] fields = {
            "AgeRatingPid",
            "ChannelName",
            "description",
            "End",
            "EpgNetworkDvr",
            "EpgSerieId",
            "liveChannelPid",
            "LiveProgramPid",
            "pid",
            "shortdescription",
            "Start",
            "title",
            "images.VideoFrame",
            "images.Banner",
			"AgeRatingPid",
			"seasonnumber",
        };
        parameters.put("fields", ErrorLogger.join(fields));
        String[] includeAttributes = {
                "CA_ProgramTypeId",
                "CA_CpvrDisable",
            }; 
        // Both attribute names go into one includeAttributes value through ErrorLogger.join.
        parameters.put("includeAttributes", ErrorLogger.join(includeAttributes));

        // Built again so the URL holds every parameter put after the ContentRequest constructor
        // ran.
        this.url = this.buildUrl();

    }
    @Override
    public final Type responseType(){
		// Deserialization of a nested lists inside response.data array.
        return new ScheduleType(this).getType();
    }

	@Override
	public final void processOffline(final Object response) {
		List<ItaasSchedule> schedules = (List<ItaasSchedule>) response;

		// A null or empty response is skipped.
		if(schedules != null && schedules.size() > 0){
			String message = "[processOffline] compacting ItaasSchedule size="+schedules.size();
	        for(ItaasSchedule schedule : schedules){
	        	ItaasSchedule.compactProgramInfo(schedule);
	        }
	    }
	}
}
