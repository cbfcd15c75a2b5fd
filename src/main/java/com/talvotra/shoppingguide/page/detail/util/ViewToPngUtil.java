/*
 * Renders a view into an ARGB_8888 bitmap and writes a bitmap to a file under external storage,
 * then broadcasts a media scan for that file. convertViewToBitmap returns null for a view with
 * zero width or height. saveBitmap given null shows a toast and writes nothing, so the two calls
 * can be chained without a null check between them.
 */
package com.talvotra.shoppingguide.page.detail.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.talvotra.shoppingguide.ui.widget.toast.ToastUtil;
import com.talvotra.shoppingguide.util.log.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Description : 转图片
 */
public class ViewToPngUtil {

    /**
     * View 转 Bitmap
     */
    public static Bitmap convertViewToBitmap(View view) {
        // The drawing cache is turned on here and destroyed at the end; the bitmap itself comes
        // from view.draw on a new canvas.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        int w = view.getWidth();
        int h = view.getHeight();
        LogUtil.log("ViewToPngUtil-convertViewToBitmap-w->" + w);
        LogUtil.log("ViewToPngUtil-convertViewToBitmap-h->" + h);
        Bitmap viewBitmap = null;
        // View 尺寸存在
        if (w != 0 && h != 0) {
            // Zero size means the view has not been laid out. Bitmap.createBitmap rejects a zero
            // dimension, so the bitmap stays null instead.
            viewBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        if (viewBitmap != null) {
            Canvas canvas = new Canvas(viewBitmap);
            canvas.drawColor(Color.TRANSPARENT);
            // The view is laid out again at its current position and size before drawing, so the
            // canvas gets the whole w by h area.
            view.layout(view.getLeft(), view.getTop(), view.getLeft() + w, view.getTop() + h);
            view.draw(canvas);
        }
        view.destroyDrawingCache();

        return viewBitmap;
    }

    /**
     * Bitmap 保存
     */
    public static void saveBitmap(Context context, Bitmap bm, int quality, String picName) {
        LogUtil.log("ViewToPngUtil---saveBitmap-->开始保存");
        if (bm != null) {
            // The target directory is the external storage root plus "/image".
            String savePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/image";

            File fileDic = new File(savePath);
            if (!fileDic.exists()) {
                // The result of mkdirs is not checked. If the directory still does not exist,
                // opening the stream throws FileNotFoundException, which is caught below.
                fileDic.mkdirs();
            }
            File filePic = new File(savePath, picName);
            if (filePic.exists()) {
                // An existing file with the same name is deleted first, so the new image replaces
                // it.
                filePic.delete();
            }

            try (FileOutputStream fos = new FileOutputStream(filePic)) {
                // Encodes as WEBP whatever extension picName carries. quality is passed through,
                // and Bitmap.compress expects 0 to 100.
                bm.compress(Bitmap.CompressFormat.WEBP, quality, fos);
                fos.flush();
                fos.close();
                // 更新至相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(filePic);
                intent.setData(uri);
                // The broadcast asks the media scanner to index this single file, so it appears in
                // gallery apps.
                context.sendBroadcast(intent);
                ToastUtil.show("");
                LogUtil.log("ViewToPngUtil---saveBitmap-->保存成功");
            } catch (FileNotFoundException e) {
                LogUtil.log("ViewToPngUtil---createAndSave-->保存失败");
                ToastUtil.show("");
                e.printStackTrace();
            } catch (IOException e) {
                LogUtil.log("ViewToPngUtil---createAndSave-->保存失败");
                ToastUtil.show("");
                e.printStackTrace();
            }
        } else {
            ToastUtil.show("");
            LogUtil.log("ViewToPngUtil---createAndSave-->null");
        }
    }
}
