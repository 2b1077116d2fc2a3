/*
 * Keeps a static list of open activities so they can be finished together or by name. Screens
 * register through addActivity, usually in onCreate. exit() finishes and forgets all of them. The
 * name-based methods match on Activity.toString(). The single instance comes from getInstance, but
 * the list itself is static and shared.
 */
package common;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * activity关闭管理
 * 
 */
public class ExitApplication extends Application {
	/**
	 * Created lazily by getInstance through the private constructor, not by the system as an
	 * Application.
	 */
	private static ExitApplication instance;
	
	/**
	 * Static, so it is shared by every instance. The close-by-name methods finish activities but
	 * never remove them; finished ones stay listed until the next addActivity or exit().
	 */
	public static List activityLinkedList=new LinkedList();
	
	private ExitApplication(){
		
	}
	//单例模式中获取唯一的ExitApplication实例
	public static ExitApplication getInstance(){
		if(null==instance){
			instance = new ExitApplication();
		}
		return instance;
		
	}
	//添加到容器中
	public void addActivity(Activity activity){
		// Walking backwards lets remove(i) run without shifting entries not yet visited.
		for(int i=activityLinkedList.size()-1;i>=0;i--){
			if(((Activity) activityLinkedList.get(i)).isFinishing()) activityLinkedList.remove(i);
		}
		activityLinkedList.add(activity);
	}
	//遍历所有Activity并finish
	public void exit(){
		for(int i=0;i<activityLinkedList.size();i++){
		
			  final Activity activity=	(Activity) activityLinkedList.get(i);
				activity.finish();
		}
		// Clearing after the loop means a call to addActivity during a finish() is dropped too.
		activityLinkedList.clear();
	}
	
	
	/**
	 * 关闭toString中包含activityLogName的所有Activity
	 * @param activityLogName
	 */
	public void closActivityByName(String activityLogName){
		for(int i=0;i<activityLinkedList.size();i++){
			
			  final Activity activity=	(Activity) activityLinkedList.get(i);
				// contains already covers startsWith, so any substring of toString() matches. With
				// the default toString, "Comm_MyEdit" matches an instance shown as
				// "common.Comm_MyEdit@1a2b".
				if (activity.toString().startsWith(activityLogName)||activity.toString().contains(activityLogName)) {
					System.out.println(activityLogName+"-----------已关闭关");
					activity.finish();
				}
		}
		
	}
	
	/**
	 * 只关闭第一个toString中包含activityLogName的Activity
	 * @param activityLogName
	 */
	public void closActivityCurrentByName(String activityLogName){
		for(int i=0;i<activityLinkedList.size();i++){
			
			  final Activity activity=	(Activity) activityLinkedList.get(i);
				if (activity.toString().startsWith(activityLogName)||activity.toString().contains(activityLogName)) {
					System.out.println(activityLogName+"-----------已关闭关");
					// Stops at the first match in registration order, which is the oldest such
					// activity still listed.
					activity.finish();
					break;
				}
		}
		
	}
	
	
	

}
