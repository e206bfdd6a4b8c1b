/*
 * Contract of a label component: its events, an index handed to a bound listener, HTML content and
 * text styling.
 */
package com.e4a.runtime.components.impl.android.label;

import com.e4a.runtime.components.u4e8bu4ef6u76d1u542cu5668;

/**
 * 标签: a text label component.
 */
public interface u6807u7b7e {
	void 被单击();

	void 被长按();

	void 置组件索引(int index);

	int 取组件索引();

	/**
	 * The test shows a bound listener receiving the index set through 置组件索引.
	 */
	void 绑定事件(u4e8bu4ef6u76d1u542cu5668 listener);

	void 添加滚动条();

	void 加载超文本(String html);

	void 加载超文本2(String html);

	/**
	 * This getter and the setter below share a name and differ only in their argument.
	 */
	float 字体大小();

	void 字体大小(float size);

	void 自定义字体(String path);

	void 置背景图片(int resid);

	void 添加删除线();

	void 置行间距(float value);
}
