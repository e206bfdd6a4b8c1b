/*
 * Places a label on a mainActivity built by Robolectric and checks it through the TextView it
 * creates. The cases cover HTML text with an image, the label's own events and those of a bound
 * listener carrying the index, and font size, typeface, strike-through, line spacing, background
 * and scrolling. Adaptive sizing is a static setting, so it is turned off after every test.
 */
package com.e4a.runtime.components.impl.android.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.e4a.runtime.android.mainActivity;
import com.e4a.runtime.components.impl.android.u4e8bu4ef6u76d1u542cu5668Impl;
import com.e4a.runtime.events.EventDispatcher;
import com.e4a.runtime.u5e94u7528u64cdu4f5c;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class u6807u7b7eImplTest {
	private u6807u7b7eImpl label;
	private TextView view;

	@Before
	public void placeLabel() {
		// a font scale of 2 tells adaptive sizes, which follow the density alone, from plain ones
		RuntimeEnvironment.setFontScale(2);
		// setup runs onCreate, so the activity's layout exists before the label adds its view to
		// it.
		mainActivity activity = Robolectric.buildActivity(mainActivity.class).setup().get();
		label = new u6807u7b7eImpl(activity);
		// This is the TextView the label placed, used to read back what each call changed.
		view = (TextView) label.getView();
	}

	@After
	public void adaptiveOff() {
		u5e94u7528u64cdu4f5c.置自适应(false);
	}

	@Test
	public void showsHtmlOnTheScreen() {
		// Shows that the constructor already attached the view to the activity's window.
		assertTrue(view.isAttachedToWindow() && view.isShown());
		label.加载超文本("<b>Hello</b> world");
		// The markup is parsed, so only the plain text remains.
		assertEquals("Hello world", view.getText().toString());

		// The img src is a drawable resource id, which the label resolves to that drawable.
		label.加载超文本2("star <img src=\"" + android.R.drawable.star_on + "\">");
		ImageSpan[] images = ((Spanned) view.getText()).getSpans(0, view.getText().length(), ImageSpan.class);
		assertEquals(1, images.length);
		Drawable star = images[0].getDrawable();
		assertEquals(android.R.drawable.star_on, shadowOf(star).getCreatedFromResId());
		// ImageSpan draws within the drawable's bounds, so they must be set. Here they match its
		// intrinsic width.
		assertEquals(star.getIntrinsicWidth(), star.getBounds().width());
	}

	@Test
	public void raisesItsOwnEventsAndTheBoundListenersWithTheIndex() {
		List<String> events = new ArrayList<>();
		EventDispatcher.EventHandler record = (component, name, args) -> events
				.add((component == label ? "label " : "listener ") + name + (args.length > 0 ? " " + args[0] : ""));
		EventDispatcher.registerEvent(label, "被单击", record);
		EventDispatcher.registerEvent(label, "被长按", record);
		view.performClick();
		view.performLongClick();
		// With no listener bound, only the label's own events arrive, and they carry no arguments.
		assertEquals(List.of("label 被单击", "label 被长按"), events);

		u4e8bu4ef6u76d1u542cu5668Impl listener = new u4e8bu4ef6u76d1u542cu5668Impl();
		EventDispatcher.registerEvent(listener, "被单击", record);
		EventDispatcher.registerEvent(listener, "被长按", record);
		// The index set here is what the bound listener later receives.
		label.置组件索引(7);
		label.绑定事件(listener);
		events.clear();
		view.performClick();
		view.performLongClick();
		// For each gesture, the label's event comes before the listener's.
		assertEquals(List.of("label 被单击", "listener 被单击 7", "label 被长按", "listener 被长按 7"), events);
		assertEquals(7, label.取组件索引());
	}

	@Test
	public void changesItsLook() {
		label.字体大小(20);
		assertEquals(20, label.字体大小(), 0);
		// Plain sizes are in sp, so with font scale 2 the pixel size is 20 × density × 2.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, view.getResources().getDisplayMetrics()),
				view.getTextSize(), 0.01);
		u5e94u7528u64cdu4f5c.置自适应(true);
		label.字体大小(30);
		assertEquals(30, label.字体大小(), 0);
		// Adaptive sizes use density alone: 30 × density, ignoring the font scale. The getter
		// still returns 30.
		assertEquals(30 * view.getResources().getDisplayMetrics().density, view.getTextSize(), 0.01);

		label.自定义字体("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
		// A typeface loaded from the font file path must now be set.
		assertNotNull(view.getTypeface());
		int flags = view.getPaintFlags();
		label.添加删除线();
		// Strike-through is ORed into the existing paint flags, and the other flags stay as they
		// were.
		assertEquals(flags | Paint.STRIKE_THRU_TEXT_FLAG, view.getPaintFlags());
		label.置行间距(1.5f);
		// The value is a line spacing multiplier, not an added amount.
		assertEquals(1.5f, view.getLineSpacingMultiplier(), 0);
		label.置背景图片(android.R.drawable.star_on);
		assertEquals(android.R.drawable.star_on, shadowOf(view.getBackground()).getCreatedFromResId());
		label.添加滚动条();
		// Scrolling works by setting a ScrollingMovementMethod on the view.
		assertTrue(view.getMovementMethod() instanceof ScrollingMovementMethod);
	}
}
