package be.mirenia.swiftp.udp;

/**
 * One kind of packet of the PC transfer protocol: the packet text is the type digit
 * ({@link CMDType}) followed by a JSON object.
 */
public interface ICMD {
	/** The reply packet to send, built from data. */
	byte[] getMsg(String data);

	/** Reads the fields of a received packet. */
	void parseMsg(String data);
}
