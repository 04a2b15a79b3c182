package com.aldato.slidingmenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.aldato.slidingmenu.SlidingMenu;

/**
 * SlidingActivity接口
 */
public interface SlidingActivityBase {

	/**
	 * 设置后面的视图
	 *
	 * @param v the view
	 * @param params 布局参数
	 */
	public void setBehindContentView(View v, ViewGroup.LayoutParams params);

	/**
	 * 设置后面的视图
	 *
	 * @param v the view
	 */
	public void setBehindContentView(View v);

	/**
	 * 设置后面的视图
	 *
	 * @param id the id of the view
	 */
	public void setBehindContentView(int id);

	/**
	 * 获得SlidingMenu对象
	 *
	 * @return the SlidingMenu
	 */
	public SlidingMenu getSlidingMenu();

	/**
	 * 切换开合状态
	 */
	public void toggle();

	/**
	 * 显示内容视图
	 */
	public void showContent();

	/**
	 * 打开主菜单
	 */
	public void showMenu();

	/**
	 * 打开辅助菜单
	 */
	public void showSecondaryMenu();

	/**
	 * 启用动作栏时，滑动动作栏的内容
	 *
	 * @param slidingActionBarEnabled true 如果上面的动作栏可以滑动，false否则
	 */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);

}
