// Stand-in for the B4A runtime's CSBuilder (rich text builder): written from its callers in this app.
package anywheresoftware.b4a.objects;

import java.util.ArrayList;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class CSBuilder extends AbsObjectWrapper<Object> {
	private SpannableStringBuilder sb;
	private final ArrayList<Object> openSpans = new ArrayList<Object>();
	private final ArrayList<Integer> openStarts = new ArrayList<Integer>();

	public CSBuilder Initialize() {
		sb = new SpannableStringBuilder();
		openSpans.clear();
		openStarts.clear();
		setObject(sb);
		return this;
	}
	public CSBuilder Color(int color) {
		ForegroundColorSpan span = new ForegroundColorSpan(color);
		sb.setSpan(span, sb.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		openSpans.add(span);
		openStarts.add(sb.length());
		return this;
	}
	public CSBuilder Append(CharSequence text) {
		sb.append(text);
		return this;
	}
	public CSBuilder Image(Bitmap bitmap, int width, int height, boolean alignBaseline) {
		BitmapDrawable d = new BitmapDrawable(BA.applicationContext.getResources(), bitmap);
		d.setBounds(0, 0, width, height);
		int start = sb.length();
		sb.append(" ");
		sb.setSpan(new ImageSpan(d, alignBaseline ? DynamicDrawableSpan.ALIGN_BASELINE : DynamicDrawableSpan.ALIGN_BOTTOM),
				start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}
	public CSBuilder Pop() {
		int last = openSpans.size() - 1;
		sb.setSpan(openSpans.remove(last), openStarts.remove(last), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}
	public CSBuilder PopAll() {
		while (!openSpans.isEmpty())
			Pop();
		return this;
	}
}
