package cn.draritro.tools;

import java.math.BigDecimal;
import java.util.Random;

public class MathUtils {
	private MathUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 提供精确的乘法运算。
	 * 
	 * @param v1
	 *            被乘数
	 * @param v2
	 *            乘数
	 * @return 两个参数的积
	 */
	public static double mul(double v1, double v2) {
		// Goes through Double.toString so the decimal form is used rather than the binary value.
		// For example, 0.1 becomes exactly 0.1, not 0.1000000000000000055…
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
	 * 定精度，以后的数字四舍五入。
	 * 
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @param scale
	 *            表示表示需要精确到小数点以后几位。
	 * @return 两个参数的商
	 */
	public static double div(double v1, double v2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// Rounds half up at the given scale. A v2 of 0 throws ArithmeticException from
		// BigDecimal.divide.
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 提供（相对）精确的除法运算。当发生除不尽的情况时，精确到小数点以后10位，
	 * 以后的数字四舍五入。
	 * 
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @return 两个参数的商
	 */
	public static double div(double v1, double v2) {
		return div(v1, v2, 10);
	}

	// 获取一个随机数字
	public static String ranNumber() {
		String str = "";
		for (int i = 0; i < 10; i++) {
			// Each pass appends one digit from 0 to 9, giving a 10-character string that may start
			// with 0. This uses Math.random, so it is not suitable for secrets.
			str += (int) (Math.random() * 10);
		}
		return str;
	}

	/**
	 * 随机生成字符和数字组成的字符串
	 */
	public static String randStr() {
		try {
			String rand10 = "";
			// 随机字符个数
			int count = 10;
			// 可选的字符
			char[] alphabet = { '0', 'a', 'q', '1', 'b', 's', '2', 'r', 'c', '3',
					't', 'd', '4', 'u', 'e', '5', 'g', 'v', '6', 'f', 'p', '7',
					'h', 'w', '8', 'o', 'x', '9', 'i', 'j', 'k', 'l', 'm', 'n',
					'y', 'z' };
			LogUtils.d("数字长度 : " + alphabet.length);
			Random rand = new Random();
			while (rand10.length() < count) {
				rand10 += alphabet[rand.nextInt(alphabet.length)];
			}
			return rand10;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
