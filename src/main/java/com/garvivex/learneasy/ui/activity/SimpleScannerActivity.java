/*
 * Scans codes from the camera, or from an image the user picks from the gallery, and opens any
 * text starting with "http" in LnWebViewActivity. onResume registers this activity as the result
 * handler and starts the camera, and onPause stops it. A picked image is decoded into pixels by
 * decodeQrCode, and a successful result goes through the same handleResult path as a camera scan.
 * Results that are not links show a toast, and camera scanning resumes.
 */
package com.garvivex.learneasy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.garvivex.learneasy.R;
import com.garvivex.learneasy.base.LnBaseActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class SimpleScannerActivity extends LnBaseActivity implements ZXingScannerView.ResultHandler {
    public ZXingScannerView scannerView;
    /**
     * Starts false, so the first tap on the flash button turns the light on and each later tap
     * flips it.
     */
    public boolean flashOn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_scanner;
    }

    @Nullable
    @Override
    public String getTitleText() {
        return "扫一扫";
    }

    @Override
    public void initView() {
        super.initView();
        scannerView = findViewById(R.id.zxing);
        findViewById(R.id.flash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flashOn = !flashOn;
                if (flashOn) {
                    scannerView.setFlash(true);
                } else {
                    scannerView.setFlash(false);
                }
            }
        });
        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks any app that can supply an image for one. The request code 1000 is matched
                // in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 1000);
            }
        });
    }

    @Override
    public void handleResult(Result result) {
        String text = result.getText();
        // An empty decode gives nothing to act on, so the preview restarts to keep scanning.
        if (TextUtils.isEmpty(text)) {
            scannerView.resumeCameraPreview(this);
        } else {
            // The prefix check also accepts "https" links. The scanner closes once the page is
            // opened, so the user returns to the previous screen.
            if (text.startsWith("http")) {
                Intent intent = new Intent();
                intent.setClass(this, LnWebViewActivity.class);
                intent.putExtra("url", text);
                intent.putExtra("title", "");
                startActivity(intent);
                finish();
            } else {
                ToastUtils.showLong("无法识别的二维码");
                scannerView.resumeCameraPreview(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery request with a positive result is handled. A cancelled pick returns
        // without a message.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            // Try-with-resources closes the image stream whether decoding succeeds or throws.
            // Errors opening or reading the stream are caught and nothing is shown.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                Result result = decodeQrCode(bitmap);
                // A null result covers both an image with no readable code and an image that could
                // not be decoded at all.
                if (result == null) {
                    ToastUtils.showLong("无法解析图片中的二维码");
                } else {
                    handleResult(result);
                }
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns the first code found in the bitmap, or null. A null bitmap throws before source is
     * set, so it yields null without a second try.
     */
    public static Result decodeQrCode(Bitmap bitmap) {
        RGBLuminanceSource source = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One int per pixel in row order, with a stride equal to the width. A 400 by 300 image
            // needs 120000 entries.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            source = new RGBLuminanceSource(width, height, pixels);
            // HybridBinarizer thresholds each block of the image separately, which suits uneven
            // lighting.
            BinaryBitmap bBitmap = new BinaryBitmap(new HybridBinarizer(source));
            MultiFormatReader reader = new MultiFormatReader();
            // An empty hint map leaves MultiFormatReader trying its default set of formats, so a
            // barcode can be returned as well as a QR code.
            Map<DecodeHintType, Object> hint = new EnumMap<>(DecodeHintType.class);
            Result result = reader.decode(bBitmap, hint);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // If the first pass built the luminance source but found nothing,
            // GlobalHistogramBinarizer tries again with one threshold for the whole image.
            if (source != null) {
                try {
                    BinaryBitmap bBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
                    MultiFormatReader reader = new MultiFormatReader();
                    Map<DecodeHintType, Object> hint = new EnumMap<>(DecodeHintType.class);
                    return reader.decode(bBitmap, hint);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here releases the camera while the screen is not visible, and onResume starts
        // it again.
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before the camera starts, so the first decoded frame already reaches
        // handleResult.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }
}
