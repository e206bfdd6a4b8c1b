/*
 * Wraps an Android TextView as a label component. createView builds the view and registers this
 * object as its click and long-click handler. Each click or long press first dispatches the
 * component's own event through EventDispatcher. Once 绑定事件 has stored a listener, the same event
 * is also forwarded to that listener with the index set by 置组件索引. The other methods change the
 * text, scrolling, font, background, strikethrough and line spacing of the view returned by
 * getView.
 */
package com.e4a.runtime.components.impl.android.label;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.TextView;

import com.e4a.runtime.android.mainActivity;
import com.e4a.runtime.components.ComponentContainer;
import com.e4a.runtime.components.impl.android.TextViewComponent;
import com.e4a.runtime.components.impl.android.u4e8bu4ef6u76d1u542cu5668Impl;
import com.e4a.runtime.components.u4e8bu4ef6u76d1u542cu5668;
import com.e4a.runtime.events.EventDispatcher;
import com.e4a.runtime.u5e94u7528u64cdu4f5c;

/**
 * 文本标签组件适配器
 */
public class u6807u7b7eImpl extends TextViewComponent implements u6807u7b7e,OnClickListener,OnLongClickListener {
	/**
	 * Only records the last value given to the setter, so the getter returns 9 until 字体大小(float)
	 * is called; it is not read back from the view.
	 */
	private float fontsize=9;

	/**
	 * Stays false until 绑定事件 runs, so the click handlers skip forwarding and never use a null
	 * listener.
	 */
	private boolean bound=false;
	private int index;
	private u4e8bu4ef6u76d1u542cu5668Impl listener;
	
	public u6807u7b7eImpl(ComponentContainer container) {
		super(container);
	}
	

	
	
	
  @Override
  protected View createView() {
    TextView view = new TextView(mainActivity.getContext());
    // TruncateAt.valueOf throws IllegalArgumentException if the decoded text names no enum
    // constant.
    view.setEllipsize(TextUtils.TruncateAt.valueOf(decodeString(0, 3, 30389)));
    view.setFocusable(true);
    view.setOnClickListener(this);
    view.setOnLongClickListener(this);
    return view;
  }
  
	@Override
	public void 被单击() {
		EventDispatcher.dispatchEvent(this, decodeString(4, 7, 29556), new Object[0]);
	}

	@Override
	public void onClick(View v) {
		    被单击();
		    if (this.bound) {
		      this.listener.被单击(this.index);
		    }
	}
	@Override
	public boolean onLongClick(View v){
		 被长按();
		    if (this.bound) {
		      this.listener.被长按(this.index);
		    }
		    // Returning false reports the long press as not consumed.
		    return false;
	}


	@Override
	public void 被长按() {
	    EventDispatcher.dispatchEvent(this, decodeString(7, 10, -23973), new Object[0]);
	}

	
	@Override
	public void 置组件索引(int index){
		// The index is kept twice: the view id is what 取组件索引 returns, while the field is what the
		// handlers forward.
		getView().setId(index);
		this.index=index;
	}
	
	
	@Override
	public int 取组件索引(){
		return getView().getId();
	}


	@Override
	public void 绑定事件(u4e8bu4ef6u76d1u542cu5668 listener) {
		// The cast throws ClassCastException for any other listener type, and bound is then left
		// unchanged.
		this.listener=(u4e8bu4ef6u76d1u542cu5668Impl)listener;
		this.bound=true;
	}
  


	//加滚动条
	@Override
	public void 添加滚动条(){
		((TextView)getView()).setMovementMethod(new ScrollingMovementMethod());
	}
	
	
	//加载HTML
	@Override
	public void 加载超文本(String html){
		TextView view=(TextView)getView();
    	view.setText(Html.fromHtml(html));
    	view.invalidate();
	}
	
	
	//加载HTML带图片
	@Override
	public void 加载超文本2(String html){
		TextView view=(TextView)getView();
    	ImageGetter imgGetter = new Html.ImageGetter() {  
            
            @Override
            public Drawable getDrawable(String source) {  
            	// Each img src must be an integer resource id; for example, src="123" loads
            	// resource 123, and non-numeric text throws NumberFormatException.
            	int id = Integer.parseInt(source);//根据图片资源文件id得到图片   
            	Drawable d = mainActivity.getContext().getResources().getDrawable(id);   
            	// Gives the drawable its natural size; otherwise its bounds stay empty and it
            	// would not show.
            	d.setBounds(0,0, d.getIntrinsicWidth(),d.getIntrinsicHeight());//设置显示图片的大小  
    			return d;   
            }  
        };
    	Spanned span=Html.fromHtml(html, imgGetter,null);
    	view.setText(span);
    	view.invalidate();
	}

	
	
	@Override
	public float 字体大小() {
		return this.fontsize;
	}


	@Override
	public void 字体大小(float size) {
		TextView viewtext=(TextView)this.getView();
		// In adaptive mode the size is converted by 转换字体大小 and applied as pixels; otherwise
		// setTextSize(float) treats it as sp.
		if(u5e94u7528u64cdu4f5c.是否自适应()){
			viewtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, u5e94u7528u64cdu4f5c.转换字体大小(size));
		}else{
			viewtext.setTextSize(size);
		}
		this.fontsize=size;
	}

	@Override
	public void 自定义字体(String path) {
		TextView view=(TextView)this.getView();
		Typeface tf=null;
		// Paths with the decoded prefix are loaded from the file system, and all others from the
		// app assets.
		if(path.startsWith(decodeString(3, 4, -26948))){
		    tf = Typeface.createFromFile(path);  
		}else{
			tf = Typeface.createFromAsset(mainActivity.getContext().getAssets(), path);  
		}
		view.setTypeface(tf);
	}

	@Override
	public void 置背景图片(int resid) {
		View view=this.getView();
		view.setBackgroundResource(resid);
		view.invalidate();
	}

	@Override
	public void 添加删除线() {
		TextView view=(TextView)this.getView();
		// ORing with the current flags adds strikethrough without dropping the other paint flags.
		view.getPaint().setFlags(view.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
		view.invalidate();
	}
	
	@Override
	public void 置行间距(float value) {
		TextView view=(TextView)this.getView();
		view.setLineSpacing(0, value);
	}
	
	private static short[] encodedChars = new short[] { 30448, 30459, 30449,
			-26989, -1057, 8225, 8847, 10992, 14116, -16046 };

	//按位异或解码字符串
	private static String decodeString(int startIndex, int endIndex, int seed) {
		// XORs each entry from startIndex up to endIndex-1 with seed and keeps the low 16 bits as
		// a char; for example, (0, 3) reads entries 0, 1 and 2.
		char[] chars = new char[endIndex - startIndex];
		for (int i = 0; i < endIndex - startIndex; i++)
			chars[i] = (char) (seed ^ encodedChars[startIndex + i]);

		return new String(chars);
	}
	
}
