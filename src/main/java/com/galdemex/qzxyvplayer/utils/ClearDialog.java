/*
 * Confirmation dialog that, on OK, recursively deletes the file or directory passed to the
 * constructor and then closes; Cancel only closes. The constructor sets the layout, sizes the
 * window, stores the target and wires the two text views to the two listeners. The target is
 * stored before the dialog can be shown, so it is set by the time either button is pressed.
 */
package com.galdemex.qzxyvplayer.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galdemex.qzxyvplayer.R;

import java.io.File;

/**
 * 清除缓存对话框
 *
 */
public class ClearDialog extends Dialog{
	
	Context context;
    TextView imgbtn_Ok;
    TextView imgbtn_Consel;
	private File cache;
    
    /*
     * 点击确定按钮
     * 
     */
    private View.OnClickListener Ok = new View.OnClickListener() {
        public void onClick(View v) {
        	// Removes the cache target itself, not only its contents, before dismissing.
        	delete(cache);
			dismiss();
        }
    };
    

    //代理取消按钮执行的方法
    private View.OnClickListener Consel = new View.OnClickListener() {
        public void onClick(View v) {
            dismiss();
        }
    };
    

    public ClearDialog(final Context context, final File cache) {
		super(context, R.style.dialog_fullscreen);
		// The content view must be set before the findViewById calls below, which would otherwise
		// return null.
		setContentView(R.layout.clear_dialog);
		setProperty();
		this.context = context;
		this.cache = cache;
		imgbtn_Ok = (TextView) findViewById(R.id.clear_ok);
		imgbtn_Consel = (TextView) findViewById(R.id.clear_consel);
		imgbtn_Ok.setOnClickListener(Ok);
		imgbtn_Consel.setOnClickListener(Consel);
	}
    
    @SuppressLint("ShowToast")
    private void setProperty() {
    	 WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
         int width = wm.getDefaultDisplay().getWidth();
         Window win = getWindow();
         WindowManager.LayoutParams lp = win.getAttributes();
         // Width is 85% of the display width, truncated, so 1080 px gives 918.
         lp.width = (int) (width*0.85);
         lp.gravity = Gravity.CENTER_VERTICAL;
         win.setAttributes(lp);
    	}
    
    /**
     * 删除文件夹的缓存
     * @param file
     */
    public static void delete(File file) {
        // Deletes depth-first because File.delete fails on a non-empty directory. A path that is
        // neither a file nor a directory, such as one that no longer exists, is left alone. Delete
        // results are ignored, so a file that cannot be removed is skipped silently and its parent
        // directory stays.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] childfiles = file.listFiles();
            // listFiles returns null on an I/O error; the directory delete is still attempted in
            // that case.
            if (childfiles == null || childfiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childfiles.length; i++) {
                delete(childfiles[i]);
            }
            file.delete();
        }
    }

}
