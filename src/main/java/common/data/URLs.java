/*
 * Builds every server endpoint address once, when the interface initializes, by appending a fixed
 * path to one base address. The base comes from the lbw.server system property when it is set, and
 * from a built-in default otherwise. Because the fields are static final, the property must be set
 * before anything first touches this interface, and later changes are ignored. Extending
 * AppException lets one implementing class see both the endpoint strings and the result codes.
 * Each string can serve as the target URL that HttpConnection or HttpConnectionData takes.
 */
package common.data;

public interface URLs extends AppException{
	/**
	 * System.getProperty falls back to the default only when the property is absent. For example,
	 * with the property set to S, LOGIN becomes S followed by /phone/login.action. Every path
	 * begins with a slash, so a base ending in a slash produces a double slash.
	 */
	public final static String URL=System.getProperty("lbw.server", "https://www.jobsite.example");
	
	//登录接口
	public final static String LOGIN=URL+"/phone/login.action";
	
	//登出接口
	public final static String LOGOUT=URL+"/phone/logout.action";

	//注册接口
	public final static String REGISTER=URL+"/phone/account/register.action";
	
	//检查用户名是否存在
	public final static String EXIST=URL+"/phone/account/exist.action";
	
	//找回密码
	public final static String FINDPASSWORD=URL+"/phone/account/sendEmail.action";
	
	//重置密码
	public final static String USER_PASSWORD=URL+"/phone/account/resetPassword.action";
	
	//获取最新版本
	public final static String LOAD_VERSION=URL+"/phone/version/getLast.action";

	/*---------------------------------------------------------------------------*/
	//访问用户信息
	public final static String USER_LOAD=URL+"/phone/user/load.action";
	
	//更新用户信息
	public final static String USER_UPDATE=URL+"/phone/user/update.action";
	
	//更新用户信息(单字段)
	public final static String UPDATE_Field=URL+"/phone/user/updateField.action";

	//更新用户头像
	public final static String UPLOAD_PHOTO=URL+"/phone/user/updatePhoto.action";

	/*----------------------------------学生端接口封装           START-------------------------------------*/
	public final static String JOB_LOAD=URL+"/phone/jobTarget/load.action";
	/**
	 * jobTarget and userExp each use one saveOrUpdate path, while the ability, honour,
	 * projectRecord and workRecord groups have separate save and update paths.
	 */
	public final static String JOB_UPDATE=URL+"/phone/jobTarget/saveOrUpdate.action";
	/**
	 * The trailing 1 keeps this name apart from LOAD_COMPANY further down, which points at a
	 * different path, company/loadCompany.
	 */
	public final static String LOAD_COMPANY1=URL+"/phone/company/load.action";
	public final static String LOAD_JOB=URL+"/phone/job/load.action";
	public final static String RECORD_LOAD=URL+"/phone/user/loadRecords.action";
	public final static String SEND_LIST=URL+"/phone/audition/list.action";
	public final static String SEND_RESUME=URL+"/phone/audition/sendResume.action";
	public final static String invite_LOAD=URL+"/phone/audition/loadInvite.action";
	public final static String invite_LIST=URL+"/phone/audition/inviteList.action";
	/**
	 * Despite the name, the path is audition/updateState, not a send path.
	 */
	public final static String invite_SEND=URL+"/phone/audition/updateState.action";

	public final static String CITY_LIST=URL+"/phone/city/citys.action";
	public final static String position_LIST=URL+"/phone/position/positions.action";
	
	public final static String positionType_LIST=URL+"/phone/position/positionTypes.action";

	/**
	 * This path, audition/sendInvite, differs from invite_SEND above.
	 */
	public final static String SEND_INVITE=URL+"/phone/audition/sendInvite.action";
	
	/**
	 * This is the same string as JOB_LOAD, so both constants hit jobTarget/load.
	 */
	public final static String JOB_TARGET=URL+"/phone/jobTarget/load.action";
	/*----------------------------------学生端接口封装           END-------------------------------------*/
	
	/*-------------------------------------- 简历-添加/修改------- S  ------------------------------------*/
	//工作技能接口封装 start ----------
	public final static String ABILITYLIST=URL+"/phone/ability/list.action";
	/**
	 * The ability group keeps list, save, delete and update as four separate paths under
	 * /phone/ability.
	 */
	public final static String ABILITYADD=URL+"/phone/ability/save.action";
	public final static String ABILITYDELETE=URL+"/phone/ability/delete.action";
	public final static String ABILITYUPDATE=URL+"/phone/ability/update.action";
	//工作技能接口封装 end ----------
	
	//获奖经验接口封装   start ---------
	public final static String HONOUR_LIST=URL+"/phone/honour/list.action";
	public final static String Save_honour=URL+"/phone/honour/save.action";
	public final static String Update_honour=URL+"/phone/honour/update.action";
	public final static String Delete_honour=URL+"/phone/honour/delete.action";
	//获奖经验接口封装   end ---------

	//学生经历接口封装 start ----------
	public final static String EDUTRAIN=URL+"/phone/eduTrain/load.action";
	/**
	 * This path is under userExp, not eduTrain like EDUTRAIN above, so loading and saving use
	 * different path prefixes.
	 */
	public final static String SaveOrUpdate_education=URL+"/phone/userExp/saveOrUpdate.action";
	public final static String Delete_education=URL+"/phone/userExp/delete.action";
	//学生经历接口封装 end ----------

	//项目经验接口封装 start ----------
	public final static String PROJECTECORD=URL+"/phone/projectRecord/list.action";
	public final static String Save_projectRecord=URL+"/phone/projectRecord/save.action";
	public final static String Update_projectRecord=URL+"/phone/projectRecord/update.action";
	public final static String Delete_projectRecord=URL+"/phone/projectRecord/delete.action";
	//项目经验接口封装 end ----------

	//工作经验接口封装 start ----------
	public final static String WORKRECORD=URL+"/phone/workRecord/list.action";
	public final static String Save_workRecord=URL+"/phone/workRecord/save.action";
	public final static String Update_workRecord=URL+"/phone/workRecord/update.action";
	public final static String Delete_workRecord=URL+"/phone/workRecord/delete.action";
	//工作经验接口封装 end ----------
	/*--------------------------------------简历-添加/修改为--------   E ------------------------------------*/
	
	/*--------------------------------------相片模块--------   S ----------------------------------------*/
	public final static String UPLOAD_PICTURE=URL+"/phone/photo/upload.action";;
	/**
	 * Photo upload and delete sit under /phone/photo, apart from UPLOAD_PHOTO, which is under
	 * /phone/user.
	 */
	public final static String IMAGE_DELETE=URL+"/phone/photo/delete.action";
	/*--------------------------------------相片模块--------   E ----------------------------------------*/
	
	/*------------------------------------邮箱/手机更换-S-------------------------------------------*/
	public final static String UPDATE_PHONE=URL+"/phone/contact/saveOrUpdate.action";
	/*------------------------------------邮箱/手机更换-E-------------------------------------------*/
	
	/*------------------------------------公司端信息接口封装-Start-------------------------------------------*/
	public final static String LOAD_COMPANY=URL+"/phone/company/loadCompany.action";
	//更改公司登录密码
	public final static String UPDATE_PASSWORD=URL+"/phone/company/changePassword.action";
	//邀约简历接口封装-start---
	public final static String RECRUIT_LIST=URL+"/phone/recruit/getCompanyRecruitList.action";
	/**
	 * The company-side recruit lists are split between the recruit and recruitJob prefixes.
	 */
	public final static String JOB_LIST=URL+"/phone/recruitJob/getCompanyRecruitJobList.action";
	public final static String JOB_Detail=URL+"/phone/recruitJob/getRecruitJobDetail.action";
	public final static String RESUME_DETAIL=URL+"/phone/audition/getAuditionDetail.action";
	/**
	 * This is the same path as INVITE_DETAIL below, audition/getInviteData.
	 */
	public final static String SEND_DETAIL=URL+"/phone/audition/getInviteData.action";
	public final static String SEND_STICK=URL+"/phone/audition/toTop.action";
	//邀约简历接口封装-end---
	//面试登记接口封装-start---
	public final static String STAMPLIST=URL+"/phone/record/getRecord4User.action";
	public final static String STAMPADD=URL+"/phone/record/share.action";
	/**
	 * AUDITIOIN_SEND and AUDITIOIN_RECEIVE keep that spelling, and code referring to them must use
	 * it as written.
	 */
	public final static String AUDITIOIN_SEND=URL+"/phone/audition/getCompanySendAuditionList.action";
	public final static String AUDITIOIN_RECEIVE=URL+"/phone/audition/findCompanyAuditionList.action";
	/**
	 * This is an identical string to SEND_DETAIL.
	 */
	public final static String INVITE_DETAIL=URL+"/phone/audition/getInviteData.action";
	public final static String INVITE_LIST=URL+"/phone/record/getCompanyRecordList.action";
	//面试登记接口封装-end---
	/*------------------------------------公司端信息接口封装-END-------------------------------------------*/
	
	/*------------------------------------我的职位收藏-START-------------------------------------------*/
	//添加收藏
	public final static String Favorite=URL+"/phone/recruitJobFavorite/addFavorite.action";
	
	/**
	 * All three favorite paths sit under recruitJobFavorite.
	 */
	public final static String Favorite_DEL=URL+"/phone/recruitJobFavorite/delFavorite.action";
	public final static String Favorite_job=URL+"/phone/recruitJobFavorite/favoriteJobs.action";
	/*------------------------------------我的职位收藏-E N D-------------------------------------------*/
	
	/*****************************************学生端职位匹配接口封装   START*********************************************/
	public final static String ABILITY_PEIPEI_LOAD=URL+"/phone/userExpJobAbility/list.action";
	/**
	 * Both matching paths share the userExpJobAbility prefix.
	 */
	public final static String ABILITY_PEIPEI_SEND=URL+"/phone/userExpJobAbility/matchs.action";
	/*****************************************学生端职位匹配接口封装 END*********************************************/
	
	/**----------------------------分享接口------------------*/
	public final static String shareCompany=URL+"/wap/toRecruit.action?id=";
	
	/**
	 * Like shareCompany, this uses /wap rather than /phone and ends in ?id=, so a caller appends
	 * the id directly. For example, sharePost + 7 ends in /wap/toRecruitJob.action?id=7, and the
	 * id is not encoded.
	 */
	public final static String sharePost=URL+"/wap/toRecruitJob.action?id=";
	/**----------------------------分享接口------------------*/
}
