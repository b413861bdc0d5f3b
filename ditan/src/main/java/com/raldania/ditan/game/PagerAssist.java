package com.raldania.ditan.game;

/**
 * 标识页面是否初始化
 * 
 */
public interface PagerAssist {
	/*数据加载方法*/
	void initPager();
	/*数据是否加载过*/
	boolean hasInit();
	/*设置数据加载标签*/
	void setInit(boolean flag);
}
