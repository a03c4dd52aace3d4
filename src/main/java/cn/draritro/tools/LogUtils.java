package cn.draritro.tools;

import android.text.TextUtils;
import android.util.Log;

import cn.draritro.tools.encryption.Base64Utils;
import cn.draritro.tools.encryption.RSAUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 *
 * 开发者可以在程序中放置几个不同的Log输出。这种在源代码中放置调试语句的方法是最传统的程序调试法。
 * 
 */
public class LogUtils {
	/**
	 * Private constructor that always throws, so this class only exposes static members and cannot
	 * be instantiated, even through reflection.
	 */
	private LogUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static boolean LOG_ON = true;// 控制log是否输出logcat
	public static boolean useEncypt = false;// 控制log是否输出加密内容
	public static String PUBLICKEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAr9dYpfYZhU6LPzbFZu1cKGXB2MQ2Xbc2h++Kd0PfInlb5AnYvSKuVk0EJzuhihmEkXyxtm7Au7BVnhvnJDcj40aIrdEfXgj8muXTMN+pPxN+c+9DTv/T3WMFe7hQu73XHwEJWQC+m489CBoxfHsPUfnSsasCvNCr/PjpwV4uQse4WWHd28bJ0HnDHylvODzLVtuh4rRSorjGwYOuBfWGcqbzf/svyPO74MUHziWycB7XgxRDSCIkVMrA9VfEKZbR/2Ups2PhQSjw1+HZKXe7ZcL4DMdTylmT0BICOX04xPXxhGW+gosZv0/GqrcB4K7qlacTS7GMy+P2PPzC6TxuvQIDAQAB";

	public static String TAG = "kkk_tools";
	private static String logFilePath;
	static {
		// 初始化保存log文件的路径
		String path;
		// Runs once at class load. The log directory and file path are fixed from the SD card path
		// at that moment, and later changes to TAG do not move the file.
		path = SDCardUtils.getSDCardPath();
		// 检测是否已经存在这个目录，如果不存在就创建文件夹
		File dir = new File(path + TAG);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		logFilePath = path + TAG + "/log.txt";
	}

	/**
	 * @return 若不存在文件就创建一个，若已存在且超过10M就删除后重新创建；创建失败时返回null
	 */
	private static File getLogFile() {
		File logFile = null;
		try {
			logFile = new File(logFilePath);
			if (logFile.exists()) {
				long length = logFile.length();
				// length/1024 gives KB, compared against 10*1024 KB, so the file is deleted once
				// it exceeds 10 MB. For example, 10,486,784 bytes is 10,241 KB and triggers
				// deletion.
				if ((length / 1024) > (10 * 1024.f))// 超过10M删除文件
				{
					logFile.delete();
					logFile = new File(logFilePath);
				} else
					return logFile;
			}
			// Reached when the file did not exist or was just deleted. createNewFile returns false
			// rather than throwing if another caller created it first.
			logFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return logFile;
	}

	/**
	 * 将错误异常信息转换成字符串
	 * 
	 * @param tr
	 *            创建异常
	 */
	private static String getStackTraceString(Exception tr) {
		String errStr = null;
		StringWriter sw = null;
		PrintWriter pw = null;
		try {
			sw = new StringWriter();
			pw = new PrintWriter(sw);
			tr.printStackTrace(pw);
			pw.flush();
			sw.flush();
			errStr = sw.toString();
		} catch (Exception e) {
			errStr = "无法将错误信息转为string";
		} finally {
			try {
				if (sw != null)
					sw.close();
				if (pw != null)
					pw.close();
			} catch (IOException e) {
				return "无法关闭<将错误信息转换string>的数据流";
			}
		}
		return errStr;
	}

	private static void printLog(int type, String tagStr, String msg) {
		// Only type 0 (debug) messages are encrypted. If encryption fails, the plain message is
		// written and logged unchanged.
		if (useEncypt && 0 == type) {
			String enMsg = "";
			try {
				// 加载公钥
				PublicKey publicKey = RSAUtils.loadPublicKey(PUBLICKEY);
				enMsg = Base64Utils.encode(RSAUtils.encryptByPublicKeyForSpilt(msg.getBytes(),
						publicKey.getEncoded()));
				msg = enMsg;
			} catch (Exception e1) {
				Log.e(TAG,"LogUtils class printLog method: Failed load public key!");
			}
			
			
		}

		// Every message is written to the file before the logcat check, so LOG_ON only silences
		// logcat debug output and never the file.
		writeToFile(tagStr, msg);
		// Type codes: 0 debug, 1 warn, 2 error, 3 info. Any other value is written to the file
		// only.
		if (0 == type) {
			if (LOG_ON)
				Log.d(tagStr, msg);
		} else if (1 == type) {
			Log.w(tagStr, msg);
		} else if (2 == type) {
			Log.e(tagStr, msg);
		} else if (3 == type) {
			Log.i(tagStr, msg);
		}
	}

	/**
	 * 写向文件
	 * 
	 * @param tagStr
	 * @param msg
	 */
	private static void writeToFile(String tagStr, String msg) {
		// A new formatter is created on each call, so concurrent callers do not share
		// SimpleDateFormat state.
		String stime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS",
				Locale.CHINA).format(Calendar.getInstance().getTime());
		StringBuilder logBuiler = new StringBuilder();
		logBuiler.append(stime).append("-->").append(tagStr).append(":")
				.append(msg);
		File logFile = getLogFile();
		if(null==logFile){
			return;
		}
		try {
			// Appends in GBK, so any reader of log.txt must decode it as GBK. Each call opens and
			// closes the file, with one line per message.
			OutputStreamWriter osWriter = new OutputStreamWriter(
					new FileOutputStream(logFile, true), Charset
							.forName("gbk"));
			BufferedWriter bWriter = new BufferedWriter(osWriter);
			bWriter.append(logBuiler.toString());
			bWriter.newLine();
			bWriter.flush();
			bWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取函数调用声明，此方法之能在此类中使用
	 */
	private static String getCallerInfo() {
		// Index 4 skips getStackTrace, getCallerInfo, the public d/e/i/w method, and the thread
		// frame, which leaves the caller of LogUtils. Calling this from any other depth reports
		// the wrong frame.
		StackTraceElement e = Thread.currentThread().getStackTrace()[4];// 获取到调用当前函数的栈的信息
		String group = e.getClassName();
		// 处理类名
		group = group.substring(group.lastIndexOf(".") + 1);

		String methodName = e.getMethodName();
		// Example result: "kkk_tools:MainActivity.onCreate(L:42)".
		String line = String.format("%s.%s(L:%d)", group, methodName,
				e.getLineNumber());
		if (!TextUtils.isEmpty(TAG)) {
			line = TAG + ":" + line;
		}
		return line;
	}

	/**
	 * 该函数应该是传教者最常用的函数调用，也应该是最方便的函数调用。传教者应该经常用到并且分辨不同的调试语句中不同的意义，
	 * 如run到什么位置，某个函数设计哪些功能，某个对象显示什么样信息。另外若是log过多则需要进行log清除工作
	 * ，避免造成性能问题 对应于Log.d
	 * 
	 * @param msg
	 */
	public static void d(String msg) {
		// 若调用到函数没有传入任何信息，则使用空字符代替;
		if (TextUtils.isEmpty(msg)) {
			msg = "";
		}
		printLog(0, getCallerInfo(), msg);

	}

	/**
	 * 该函数应该是传教者最常用的函数调用，也应该是最方便的函数调用。传教者应该经常用到并且分辨不同的调试语句中不同的意义，
	 * 如run到什么位置，某个函数设计哪些功能，某个对象显示什么样信息。另外若是log过多则需要进行log清除工作
	 * ，避免造成性能问题 对应于Log.d
	 * 
	 * @param msg
	 */
	public static void d(String tagStr, String msg) {
		// 若调用到函数没有传入任何信息，则使用空字符代替;
		if (TextUtils.isEmpty(msg)) {
			msg = "";
		}
		// The caller-supplied tag is used as is, without caller info.
		printLog(0, tagStr, msg);

	}

	/**
	 * 该函数应该是最少被调用的函数之一，当程序不能运行时才会发生，它必须被加以严格管理
	 * ，以清楚地显示故障情况。也会有一些调试语句中用到e语句，传教者有时应该认真分析是否需要
	 * 
	 * 若是分析异常，则应该尽可能把异常信息全部打印 对应于Log.e
	 * 
	 * @param e
	 *            异常
	 */
	public static void e(Exception e) {
		String msg = getStackTraceString(e);
		// 若调用到函数没有传入任何信息，则使用空字符代替;
		if (TextUtils.isEmpty(msg)) {
			msg = "";
		}
		printLog(2, getCallerInfo(), msg);

	}

	/**
	 * 该函数应该是最少被调用的函数之一，当程序不能运行时才会发生，它必须被加以严格管理
	 * ，以清楚地显示故障情况。也会有一些调试语句中用到e语句，传教者有时应该认真分析是否需要 对应于Log.e
	 * 
	 * @param msg
	 */
	public static void e(String msg) {
		// 若调用到函数没有传入任何信息，则使用空字符代替;
		if (TextUtils.isEmpty(msg)) {
			msg = "";
		}
		printLog(2, getCallerInfo(), msg);
	}

	public static void i(String msg) {
		// 若调用到函数没有传入任何信息，则使用空字符代替;
		if (TextUtils.isEmpty(msg)) {
			msg = "";
		}
		printLog(3, getCallerInfo(), msg);
	}

	/**
	 * 该函数使用的频率比e语句少，一般在程序组员运行出现死机现象时才会用到，一般添加到可能出现错误的异常捕捉中。
	 * 因为该方法使用时，需要累积得到出现死机时刻的log才会看出端倪，所以需要一直开着，该函数内的log信息也更有价值，
	 * 并且在分析此方法之前 最好可以清除日志 对应于Log.w
	 * 
	 * @param msg
	 */
	public static void w(String msg) {
		// 若调用到函数没有传入任何信息，则使用空字符代替;
		if (TextUtils.isEmpty(msg)) {
			msg = "";
		}
		printLog(1, getCallerInfo(), msg);
	}

}
