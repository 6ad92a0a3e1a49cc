/*
 * Jackson type token for a GvpResponse wrapping a list of ItaasSchedule, used by
 * ScheduleRequest.responseType for deserialization.
 */
package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.model.itaas.ItaasSchedule;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

final class ScheduleType extends TypeReference<GvpResponse<List<ItaasSchedule>>> {

	final ScheduleRequest request;

	ScheduleType(final ScheduleRequest request) {
		super();
		this.request = request;
	}	
}
