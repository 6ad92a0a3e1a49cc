package com.melvero.mca.gvpclient.model.itaas;

import com.google.api.client.util.Key;

/**
 * A service product of the catalogue (its title names the service type, e.g. "cPVR").
 */
public class ItaasService {
	@Key("Pid") public String pid;
	@Key("Title") public String title;
}
