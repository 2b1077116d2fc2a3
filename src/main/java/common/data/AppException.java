/*
 * Shared result codes and message strings for the app's server calls: numeric codes from 10001
 * upward plus one at 20001, and three Chinese user-facing texts. Any implementing class, including
 * one that implements URLs, can use these names unqualified.
 */
package common.data;

public interface AppException {
	
	//请求参数错误
	public final static int CODE_REQUEST_ILLEGAL=10001;

	//缺失必要参数
	public final static int CODE_LACK_PARAMETERS=10002;

	//	网站已关闭
	public final static int CODE_SITE_CLOSE=10003;

	//缺失请求hash值
	public final static int CODE_NO_HASH=10004;

	//请求平台错误
	public final static int CODE_NO_PLATFORM=10005;

	//用户名密码错误
	public final static int CODE_USER_PASSWORD_ERROR=10006;

	//多人登录
	public final static int CODE_OTHER_LOGIN=10007;
	
	//用户被禁用
	public final static int CODE_DISABLE=10008;

	//禁用了移动端登录
	public final static int CODE_STOP_MOBILE=10009;

	//版本过低
	public final static int CODE_VERSION_LOW=10010;

	//已删账号
	public final static int CODE_USERNAME_DELETE=10011;

	//返回数据为空
	public final static int CODE_NO_DATA=10012;

	//上传文件失败
	public final static int CODE_UPLOAD_FILE_FAIL=10019;

	/**
	 * No constants are declared for 10013 through 10018, so a server value in that range matches
	 * none of these names.
	 */
	public final static int CODE_FILE_ALLOW=10020;

	//无权操作
	public final static int CODE_NO_PERMISSION=10021;

	//请求hash验证有误
	public final static int CODE_HASH_ERROR=10022;

	//没有相关数据
	public final static int CODE_DATA=10023;
	
	/**
	 * The modifiers are in a different order than its neighbours, but the constant is still
	 * public, static and final.
	 */
	public static final int CODE_NO_FRIENDS = 10024;

	//重复添加
	public final static int CODE_PUT_EXIST=20001;
	
	
	//数据格式不正确
	public final static String DATA_MODO_ERR="数据格式不正确";
	//加载失败
	public final static String DATA_MODO_Fail="加载失败";
	
	/**
	 * Like every constant here, this is a compile-time constant, so classes that use it must be
	 * recompiled when it changes.
	 */
	public final static String DATA_MODO_LOGIN="请重新登录";
}
