package com.jalravio.sc.base;

import com.fenvolin.model.ClientBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The client credentials of each channel the app is published on (manifest UMENG_CHANNEL).
 */
public class ClientUtil {

    private static ClientUtil clientUtil;
    private final Map<String, ClientBean> mClients = new HashMap<>();

    private ClientUtil() {
        mClients.put("official", new ClientBean(102, "k102-official-sign"));
        mClients.put("tt", new ClientBean(108, "k108-tt-sign"));
    }

    public static synchronized ClientUtil getInstance() {
        if (clientUtil == null) {
            clientUtil = new ClientUtil();
        }
        return clientUtil;
    }

    /**
     * The client of a channel, or null for an unknown channel.
     */
    public ClientBean getClientBean(String channel) {
        return mClients.get(channel);
    }
}
