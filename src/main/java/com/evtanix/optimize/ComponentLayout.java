package com.evtanix.optimize;

/**
 * 由布局文件直接生成的整页组件，随换肤重绘
 */
public interface ComponentLayout extends ThemeChangeListener {
}
