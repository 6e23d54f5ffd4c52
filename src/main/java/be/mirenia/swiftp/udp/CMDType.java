/*
 * Wire protocol for the UDP link. Every datagram starts with a single decimal digit naming its
 * type, followed by a JSON body. parseCMDType reads only that first character, and each CMD class
 * strips it before parsing the JSON.
 */
package be.mirenia.swiftp.udp;

/**
 * 
 * 项目名称：CDEliveCourseFTP 
 * 类描述：UDP通信的协议
 */
public class CMDType {
	/**
	 * UDP广播包（包含PC端的ip地址、验证码与广播包的类型）<br/>
	 * 传递数据格式：
	 * 0{"Id":"generate-GUID-here","Code":"324345","Type":"A","Uid":"demo_user","Domain":"pc#162724","DownVersion":"10.4.2.106325"}
	 */
	public static final int BROADCAST = 0;
	/**
	 * 心跳包（包含PC端的ip地址、验证码与心跳包的类型）<br/>
	 * 传递数据格式：1{"Id":"lsdkjflaf-las135fjsdljf-lasdlfjsldf","PcName":"pc#365002"}
	 */
	public static final int HEART = 1;
	/**
	 * 停止包（包含PC端的ip地址、验证码与播放包完毕包的类型）<br/>
	 * 传递数据格式：2{"Id":"lsdkjflaf-las135fjsdljf-lasdlfjsldf","Command":"STOP"}
	 */
	public static final int STOP = 2;
	/**
	 * 开始包（包含PC端的ip地址、验证码与开始包的类型）<br/>
	 * 传递数据格式：3{"Id":"lsdkjflaf-lasfjsdljf-lasdlfjsldf","CWareID":"297"}
	 */
	public static final int CWARESTART = 3;
	/**
	 * 上传完成包（包含PC端的ip地址、验证码与完成包的类型）<br/>
	 * 传递数据格式：4{"Id":"lsdkjflaf-lasfjsdljf-lasdlfjsldf","CWareID":"297"}
	 */
	public static final int CWARECOMPLETE = 4;
	/**
	 * 课件进度的类型（包含PC端的ip地址、验证码与增量包的类型）<br/>
	 * 传递数据格式：5{"Id":"lsdkjflaf-lasfjsdljf-lasdlfjsldf","CWareID":"297","VideoID":"938","Progress":"93"}
	 */
	public static final int CWAREPROGRESS = 5;

	/**
	 * 获取包的类型的整型值
	 * 
	 * @param data
	 *            传递的字符串
	 * @return 包的类型，解析失败返回-1
	 */
	public static int parseCMDType(String data) {
		int type = -1;
		try {
			// For example, "3{...}" gives 3, while a null string, an empty string or a first
			// character such as "x" or "-" throws, is caught, and gives -1. Digits 6 to 9 parse
			// but match no type, and UDPServer's switch then does nothing.
			type = Integer.parseInt(data.substring(0, 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}
}
