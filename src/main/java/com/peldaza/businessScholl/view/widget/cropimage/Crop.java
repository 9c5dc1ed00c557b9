/*
 * Carries one crop request from the builder to a headless fragment and back. CropFragment reads
 * the builder's fields through mCrop. finish() detaches the request and removes the fragment, so
 * each later result for that fragment is ignored and the callback fires once. cropTo runs on the
 * thread that delivers the activity result. It does a bounds-only decode, a power-of-two
 * subsampled decode, optional rotation, a centre crop, a scale and a JPEG write.
 */
package com.peldaza.businessScholl.view.widget.cropimage;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 说明：拍照或从相册选图，裁剪成指定大小的图片
 * <p>
 * Crop.with(activity or fragment).from(...).asSquare().withSize(w, h).outputFile(file)
 * .callback(cb).start(). A headless fragment added to the caller's fragment manager starts the
 * camera (ACTION_IMAGE_CAPTURE into a FileProvider uri, after asking for the camera permission)
 * or the picker (ACTION_GET_CONTENT image/*) and receives the result itself, so the caller needs
 * no onActivityResult. The centre of the picture is cut to the output's shape, scaled to the
 * size and written as JPEG; the callback then gets Uri.fromFile(outputFile). Going back without
 * a picture calls onCropCancel; a read or write failure calls onCropError.
 */
public class Crop {

    /**
     * getUriForFile needs a FileProvider registered under this authority whose paths cover the
     * cache dir. Otherwise it throws IllegalArgumentException, which launch reports through
     * onCropError.
     */
    private static final String AUTHORITY = "com.peldaza.businessScholl.fileprovider";
    private static final String FRAGMENT_TAG = "crop_fragment";

    public enum From {
        CAMERA, GALLERY
    }

    public interface Callback {
        void onCropComplete(Uri outputUri);

        void onCropError(Exception e);

        void onCropCancel();
    }

    private final FragmentManager mFragmentManager;
    /**
     * Without from(), the picker is used.
     */
    private From mFrom = From.GALLERY;
    private boolean isSquare;
    /**
     * A width or height of 0 or less is taken from the picture in cropTo.
     */
    private int mWidth;
    private int mHeight;
    private File mOutputFile;
    private Callback mCallback;

    private Crop(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public static Crop with(FragmentActivity activity) {
        return new Crop(activity.getSupportFragmentManager());
    }

    /**
     * The child fragment manager ties the headless fragment to this fragment rather than to its
     * activity.
     */
    public static Crop with(Fragment fragment) {
        return new Crop(fragment.getChildFragmentManager());
    }

    public Crop from(From from) {
        mFrom = from;
        return this;
    }

    public Crop asSquare() {
        isSquare = true;
        return this;
    }

    public Crop withSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    public Crop outputFile(File outputFile) {
        mOutputFile = outputFile;
        return this;
    }

    public Crop callback(Callback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * mCrop is set before the commit because onCreate reads it. commitNow runs the transaction at
     * once instead of queuing it, and allowing state loss lets start run after the host saved its
     * state.
     */
    public void start() {
        CropFragment fragment = new CropFragment();
        fragment.mCrop = this;
        mFragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    /**
     * Cuts the centre of the picture to the output's shape, scales it to the size and writes it
     * to the output file as JPEG.
     */
    void cropTo(Context context, Uri source, int rotation) throws IOException {
        // The bounds-only pass reads the size without allocating pixels. An unreadable stream
        // leaves outWidth or outHeight at 0 or below.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(context, source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("无法读取图片: " + source);
        }
        // Example: a 4000x3000 picture with no size gives 3000x3000. withSize(800, 600) with
        // asSquare gives 600x600. withSize(800, 0) gives 800x800.
        int outWidth = mWidth > 0 ? mWidth : Math.min(bounds.outWidth, bounds.outHeight);
        int outHeight = mHeight > 0 ? mHeight : outWidth;
        if (isSquare) {
            outWidth = outHeight = Math.min(outWidth, outHeight);
        }
        // Halves the decoded size while the picture still covers the output.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Example: shorter side 3000, output 600x600. 3000/2 = 1500 ≥ 600 gives 2, and 3000/4 =
        // 750 ≥ 600 gives 4; 3000/8 = 375 < 600 stops the loop. So inSampleSize is 4, both decoded
        // sides stay at least 600, and the later scale only shrinks.
        options.inSampleSize = 1;
        while (Math.min(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= Math.max(outWidth, outHeight)) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = decode(context, source, options);
        if (decoded == null) {
            throw new IOException("无法读取图片: " + source);
        }
        Bitmap picture = decoded;
        // Rotating before the crop means the crop works on the upright picture; filter=true
        // smooths the turn.
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            picture = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        }
        int w = picture.getWidth();
        int h = picture.getHeight();
        // Takes the largest centred rectangle with the output's aspect ratio; the long products
        // avoid int overflow. Example: upright 750x1000 picture, 800x600 output: cropHeight =
        // 750*600/800 = 562, so a 750x562 region is cut at y = (1000 - 562)/2 = 219. A 1000x500
        // picture with 600x600 output gets cropHeight 1000 > 500, so a 500x500 region is cut at x
        // = 250.
        int cropWidth = w;
        int cropHeight = (int) ((long) w * outHeight / outWidth);
        if (cropHeight > h) {
            cropHeight = h;
            cropWidth = (int) ((long) h * outWidth / outHeight);
        }
        Bitmap cropped = Bitmap.createBitmap(picture, (w - cropWidth) / 2, (h - cropHeight) / 2, cropWidth, cropHeight);
        // When the picture is smaller than the output, this scales up, e.g. a 500 px square to
        // 600x600.
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true);
        // If the folder cannot be made, FileOutputStream throws FileNotFoundException, an
        // IOException that reaches onCropError.
        File parent = mOutputFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(mOutputFile)) {
            // JPEG at quality 90. A false return from compress is turned into an IOException.
            if (!scaled.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("图片保存失败");
            }
        }
    }

    /**
     * Each call opens a new stream because the bounds pass consumes it. With inJustDecodeBounds
     * the return value is null and only the options are filled.
     */
    private static Bitmap decode(Context context, Uri source, BitmapFactory.Options options) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            if (in == null) {
                throw new IOException("无法读取图片: " + source);
            }
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * 无界面的 Fragment：启动相机或相册并接收结果
     */
    public static class CropFragment extends Fragment {

        /**
         * Only results carrying these codes are handled by this fragment.
         */
        private static final int REQUEST_IMAGE = 0x3a1;
        private static final int REQUEST_CAMERA_PERMISSION = 0x3a2;

        private Crop mCrop;
        /**
         * Where the camera writes. It stays null for the gallery, which gives rotation 0 and skips
         * deletion in onActivityResult.
         */
        private File mCaptureFile;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Kept across rotation, which the camera often causes.
            setRetainInstance(true);
            if (mCrop == null) {
                // Recreated after the process was gone: nobody is waiting for the result.
                remove();
                return;
            }
            if (savedInstanceState == null) {
                // Only the camera needs the runtime CAMERA permission; the picker launches at
                // once.
                if (mCrop.mFrom == From.CAMERA
                        && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                } else {
                    launch();
                }
            }
        }

        private void launch() {
            Intent intent;
            if (mCrop.mFrom == From.CAMERA) {
                // A fixed name in the cache dir, so each capture overwrites the last one.
                mCaptureFile = new File(requireContext().getCacheDir(), "crop_capture.jpg");
                Uri uri;
                try {
                    uri = FileProvider.getUriForFile(requireContext(), AUTHORITY, mCaptureFile);
                } catch (IllegalArgumentException e) {
                    // finish() runs before the callback, so the fragment is gone and mCrop cleared
                    // by the time the caller hears of the error.
                    finish().mCallback.onCropError(e);
                    return;
                }
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Putting the uri in ClipData lets the grant flags below apply to the output uri
                // for the camera app.
                intent.setClipData(ClipData.newRawUri("", uri));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            }
            try {
                // When no app handles the intent, startActivityForResult throws
                // ActivityNotFoundException, a RuntimeException, which is reported as onCropError.
                startActivityForResult(intent, REQUEST_IMAGE);
            } catch (RuntimeException e) {
                finish().mCallback.onCropError(e);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // A null mCrop means the request has already been handed back, so the result is
            // dropped.
            if (requestCode != REQUEST_CAMERA_PERMISSION || mCrop == null) {
                return;
            }
            // An empty grantResults, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launch();
            } else {
                finish().mCallback.onCropError(new SecurityException("没有相机权限"));
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_IMAGE || mCrop == null) {
                return;
            }
            // The application context is taken before finish() removes the fragment, so cropTo
            // does not rely on the fragment staying attached.
            Context context = requireContext().getApplicationContext();
            File captureFile = mCaptureFile;
            Crop crop = finish();
            Uri source = null;
            if (resultCode == Activity.RESULT_OK) {
                // For the camera, data is not used because the picture is in captureFile. For the
                // gallery, the uri comes from data. Any result other than RESULT_OK, or a missing
                // uri, ends as onCropCancel.
                source = crop.mFrom == From.CAMERA ? Uri.fromFile(captureFile) : (data == null ? null : data.getData());
            }
            if (source == null) {
                crop.mCallback.onCropCancel();
                return;
            }
            try {
                // Only camera pictures get their EXIF turn applied. Gallery pictures are decoded
                // as stored.
                crop.cropTo(context, source, captureFile == null ? 0 : rotationOf(captureFile));
            } catch (IOException | RuntimeException e) {
                crop.mCallback.onCropError(e);
                return;
            } finally {
                // The capture is deleted whether the crop succeeded or failed; the output file is
                // separate.
                if (captureFile != null) {
                    captureFile.delete();
                }
            }
            // Runs after the finally block, so the capture file is already deleted when the caller
            // is told.
            crop.mCallback.onCropComplete(Uri.fromFile(crop.mOutputFile));
        }

        /**
         * Camera pictures are often stored sideways with the turn noted in EXIF.
         */
        private static int rotationOf(File file) {
            try {
                // A missing tag reads as ORIENTATION_NORMAL. Flips and other values also give 0,
                // and so does an unreadable file.
                switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (IOException e) {
                return 0;
            }
        }

        /**
         * Removes this fragment and hands back its request.
         */
        private Crop finish() {
            // Clearing mCrop makes later permission or activity results for this fragment return
            // early.
            Crop crop = mCrop;
            mCrop = null;
            remove();
            return crop;
        }

        private void remove() {
            // getFragmentManager() is null once the fragment is detached. Allowing state loss lets
            // the removal commit after the host saved its state, as results can arrive then.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
