/*
 * Scans for a QR code by decoding every camera preview frame. The camera opens in onResume and is
 * released in onPause; surfaceCreated attaches the preview display when the camera is already
 * open. The first frame text that ZxingVlaue accepts is returned under "result" and closes the
 * screen. Rejected text shows a message and scanning goes on.
 */
package com.bm.xsg.ercode;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/** 扫一扫: decodes the camera's preview frames until one holds a table's QR code. */
public class ErcodeScanActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
	private Camera camera;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("扫一扫");
		addChildView(R.layout.activity_code_scan);
		initialise();
	}

	@Override
	public void initialise() {
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// A RuntimeException here, for example when the camera is in use, shows a message
			// instead. onPause and surfaceCreated check camera for null.
			camera = Camera.open();
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (RuntimeException e) {
			((TextView) findViewById(R.id.tv_result)).setText("无法打开相机");
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is removed before stopping and releasing, so no frame is delivered for
			// a released camera. Nulling the field keeps later calls off it.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		try {
			// Uses the whole frame as luminance: in the default preview format the first
			// width*height bytes are the Y plane, for example 307200 bytes for 640x480.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
					size.width, size.height, false);
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			onDecoded(result.getText());
		} catch (Exception e) {
			// 这一帧没有二维码, wait for the next one
		} finally {
			// Clears the reader's state after every attempt, whether or not it decoded.
			reader.reset();
		}
	}

	private void onDecoded(String text) {
		ZxingVlaue value;
		try {
			value = ZxingVlaue.paserStr(text);
		} catch (RuntimeException e) {
			((TextView) findViewById(R.id.tv_result)).setText("无效的二维码");
			return;
		}
		Intent data = new Intent();
		data.putExtra("result", value);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
			} catch (java.io.IOException e) {
				// 预览显示不了, frames still arrive
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
