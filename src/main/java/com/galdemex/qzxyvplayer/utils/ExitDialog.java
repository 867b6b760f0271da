/*
 * Confirmation dialog for leaving: OK closes the dialog and finishes the activity given to the
 * constructor, and Cancel only closes the dialog. The constructor sets the layout, sizes the
 * window to 85% of the display width and wires the two text views to these listeners.
 */
package com.galdemex.qzxyvplayer.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galdemex.qzxyvplayer.R;

/**
 * 退出对话框，当用户退出时，向用户询问
 */
public class ExitDialog extends Dialog{
	
	Context context;
	Activity activity;
    TextView imgbtn_Ok;
    TextView imgbtn_Consel;
    
    /*
     * 点击确定按钮，退出程序
     * 
     */
    private View.OnClickListener Ok = new View.OnClickListener() {
        public void onClick(View v) {
        	dismiss();
        	// Only the given activity is finished; any other activities in the task stay open.
        	activity.finish();
        }
    };
    

    //返回，关闭对话框
    private View.OnClickListener Consel = new View.OnClickListener() {
        public void onClick(View v) {
            dismiss();
        }
    };
    

    public ExitDialog(final Context context, Activity activity) {
		super(context, R.style.dialog_fullscreen);
		setContentView(R.layout.exit_dialog);
		setProperty();
		this.context = context;
		// Must not be null, because the OK listener calls finish on it without a check.
		this.activity = activity;
		imgbtn_Ok = (TextView) findViewById(R.id.exit_ok);
		imgbtn_Consel = (TextView) findViewById(R.id.exit_consel);
		imgbtn_Ok.setOnClickListener(Ok);
		imgbtn_Consel.setOnClickListener(Consel);
	}
    
    @SuppressLint("ShowToast")
    private void setProperty() {
    	 WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
         int width = wm.getDefaultDisplay().getWidth();
         Window win = getWindow();
         WindowManager.LayoutParams lp = win.getAttributes();
         // 85% of the display width, truncated to int, so 720 px gives 612.
         lp.width = (int) (width*0.85);
         lp.gravity = Gravity.CENTER_VERTICAL;
         win.setAttributes(lp);
    	}

}
