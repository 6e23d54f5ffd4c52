package com.android.volley.ex;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the IP addresses of a domain, so a request can be retried against an address when
 * the host name fails.
 */
public class IpGetter {

	/**
	 * @return the addresses of the domain, in resolver order; empty when it cannot be resolved
	 */
	public List<String> getIPs(String domain) {
		List<String> ips = new ArrayList<String>();
		if (domain == null || domain.length() == 0) {
			return ips;
		}
		try {
			for (InetAddress address : InetAddress.getAllByName(domain)) {
				String ip = address.getHostAddress();
				if (ip != null && !ips.contains(ip)) {
					ips.add(ip);
				}
			}
		} catch (Exception e) {
			// unresolvable: no address to try
		}
		return ips;
	}
}
