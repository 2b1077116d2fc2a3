/*
 * Offers a choice between picking an image from the album and taking a photo, then crops it, saves
 * it and uploads it as the profile picture. Each step is started with startActivityForResult on
 * the stored Activity, so that Activity must pass its results back into onActivityResult here.
 * Camera (111) and album (222) results both lead to startPhotoZoom, whose crop result (333) is
 * saved by saveMyBitmap and sent by fileUpLoad on a background thread. The caller's Handler gets
 * one Message with what 100 per upload, whose obj is the server's reply text or stays "fail".
 * upTitle is a second uploader that posts the file's raw bytes.
 */
package common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 头像拍照或者相册选择的类
 */
public class PhotoDialog extends Dialog implements View.OnClickListener {
    /**
     * context is only used to read the "data" shared preferences during upload; activity receives
     * every startActivityForResult call, so its result callback is what drives the rest of the
     * flow.
     */
    private Context context = null;
    private Activity activity = null;
    private ImageView imageView=null;

    /**
     * 修改头像
     *
     * @param context
     * @param theme
     */
    public PhotoDialog(Context context, Activity activity, int theme, ImageView imageView) {
        // The layout wires three views to this listener: xcsc opens the album, pzsc opens the
        // camera and ll_dialog only closes the dialog.
        super(context, theme);
        this.context = context;
        this.activity = activity;
        this.imageView=imageView;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null);
        TextView xcsc = (TextView) view.findViewById(R.id.xcsc);
        xcsc.setOnClickListener(this);
        TextView pzsc = (TextView) view.findViewById(R.id.pzsc);
        pzsc.setOnClickListener(this);
        // Clicks on the outer container fall to the default branch of onClick, so tapping it just
        // dismisses the dialog.
        LinearLayout ll_dialog = (LinearLayout) view.findViewById(R.id.ll_dialog);
        ll_dialog.setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch means every click, including the container, closes the
        // dialog first.
        this.dismiss();
        switch (v.getId()) {
            case R.id.xcsc:
                openAlbum(activity);// 相册
                break;
            case R.id.pzsc:
                openCamera(activity);// 相机
                break;
            default:
                break;
        }
    }

    /**
     * 相机
     *
     * @param activity
     */
    private void openCamera(Activity activity) {
        // The camera writes its full image to this path, and onActivityResult rebuilds the same
        // CACHE_DIR + "temp.png" path to read it, so the two names must stay equal.
        File file = new File(MyConstant.CACHE_DIR + "temp.png");//存储照相图片
        file = (File) MyUtil.toSoftReference(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // The request code is what onActivityResult matches to treat the result as a camera shot.
        activity.startActivityForResult(intent, CameraToZOOM);
    }

    /**
     * 相册
     *
     * @param activity
     */
    private void openAlbum(Activity activity) {
        // The picker returns the chosen image's content Uri in the result Intent, which
        // onActivityResult reads with getData.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        activity.startActivityForResult(intent, AlbumToZOOM);
    }

    /**
     * These request codes must differ from each other, since the host Activity returns them
     * unchanged and onActivityResult tells the three steps apart only by them; WHAT tags the
     * upload Message.
     */
    public final int CameraToZOOM = 111;//拍照图片
    public final int AlbumToZOOM = 222;// 相册图片
    public final String IMAGE_UNSPECIFIED = "image/*";// 固定常量
    public final int ZoomToSave = 333;//裁剪后保存
    public final int WHAT = 100;

    /**
     * 裁剪图片(参数是:需要被裁剪的图片)
     *
     * @param uri
     * @param activity
     */
    public void startPhotoZoom(Uri uri, Activity activity) {
        // The crop screen keeps a 1:1 frame and scales to 210x210; return-data true makes it
        // return the cropped Bitmap in the "data" extra rather than writing a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例x
        intent.putExtra("aspectY", 1);// 裁剪框比例y
        intent.putExtra("outputX", 210);// 输出图片大小x
        intent.putExtra("outputY", 210);// 输出图片大小y
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, ZoomToSave);
    }

    /**
     * Routes each returned result to the next step: camera and album lead to the crop screen, the
     * crop result leads to save and upload. Only the camera branch checks RESULT_OK; the album and
     * crop branches rely on data being non-null. An exception here is only printed, and no Message
     * reaches the handler unless fileUpLoad was already reached.
     */
    public void onActivityResult(int request_Code, int resultCode,
                                 Intent data, final Handler handler, final String upload_url) {
        try {
            if (request_Code == CameraToZOOM && resultCode == Activity.RESULT_OK) {//相机
                System.out.println("[头像]拍照---------------------------");
                File picture = new File(MyConstant.CACHE_DIR + "temp.png");
                startPhotoZoom(Uri.fromFile(picture), activity);
                // deleteOnExit only schedules removal when the VM exits, so the crop screen can
                // still read temp.png now.
                picture.deleteOnExit();
            } else if (request_Code == AlbumToZOOM) {//相册
                System.out.println("[头像]相册---------------------------");
                if (data != null) {
                    startPhotoZoom(data.getData(), activity);
                }
            } else if (request_Code == ZoomToSave) {
                System.out.println("头像剪裁后的结果---------------------------");
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        // The Message starts with obj "fail"; fileUpLoad replaces obj only after
                        // it has read a full server reply, so the handler sees "fail" on every
                        // other path.
                        final Message message = new Message();
                        message.what = WHAT;
                        message.arg1 = 1;
                        message.obj = "fail";
                        // If saveMyBitmap returns null, the thread's file.exists() throws, the
                        // catch prints it, and finally still sends the "fail" Message.
                        fileUpLoad(saveMyBitmap(photo), handler, message, upload_url);
                    }
                } else {
                    System.out.println("无法获取剪裁后的结果---------------------------");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Multipart bodies separate header lines and parts with CRLF, not a bare newline.
     */
    private static String lineEnd = "\r\n";

    /**
     * Shows the loading screen on the caller's thread, then does all network work on a new thread;
     * the finally block sends the Message exactly once per call, whether the upload succeeded or
     * not.
     */
    public void fileUpLoad(final File file, final Handler handler, final Message message, final String urlStr) throws IOException {
        Comm_ProgressActivity.loadingActivity(activity, "正在上传头像", false, false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (file.exists()) {
                        String twoHyphens = "--";
                        String boundary = "---------------------------265001916915724";
                        int maxBufferSize = 512 * 1024;
                        FileInputStream fis = new FileInputStream(file.getPath());// 字节流
                        // For a local file, available() gives the bytes not yet read, so before
                        // the first read it serves as the file size.
                        int bytesAvailable = fis.available();// 返回下一次对此输入流调用的方法可以不受阻塞地从此输入流读取（或跳过）的估计剩余字节数。
                        System.out.println(bytesAvailable + "-----------------" + file.length());
                        // Files over 10 MiB (10,485,760 bytes) skip the upload entirely and the
                        // Message keeps obj "fail".
                        if (bytesAvailable <= 1024 * 1024 * 10) {//1024 * 1024 * 10--> 10M
                            // The buffer holds at most 512 KiB; a 1,000,000-byte file reads
                            // 524,288 bytes, then 475,712, after which available() is 0,
                            // bufferSize becomes 0, read returns 0 and the loop at 200 ends.
                            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
                            byte[] buffer = new byte[bufferSize];
                            //accountId
                            String id = context.getSharedPreferences("data",Context.MODE_PRIVATE).getString("id", "");
                            // The account id and hash come from the "data" preferences; if either
                            // is absent it is sent as an empty value.
                            String addr = "?hash="+context.getSharedPreferences("data",Context.MODE_PRIVATE).getString("hash", "")+"&inSign=android&accountId=" + id;
                            URL url = new URL(urlStr + addr);
                            System.out.println("头像大小：" + bytesAvailable + "----" + urlStr);
                            // 得到url所代表的远程资源的连接
                            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                            urlConnection.setDoInput(true);
                            urlConnection.setDoOutput(true);
                            urlConnection.setUseCaches(false);
                            urlConnection.setRequestMethod("POST");
                            urlConnection.setRequestProperty("connection", "Keep-Alive");
                            // The boundary declared here must match the one written into the body,
                            // where each delimiter is "--" plus the boundary.
                            urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                            String sessionId=MyUtil.getSessionId(context.getSharedPreferences("data",Context.MODE_PRIVATE));
                            urlConnection.setRequestProperty("Cookie", "JSESSIONID="+sessionId);
                            DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
                            // The part is named "photos" and its filename is the file name plus
                            // ".jpg", so a file from saveMyBitmap is sent as "photo_210x210.jpg";
                            // image/jpeg matches the JPEG that saveMyBitmap writes.
                            String fileMeta = twoHyphens + boundary + lineEnd + "Content-Disposition: form-data; name=\"photos\"; filename=\"" + file.getName() + ".jpg\";" + lineEnd +
                                    "Content-Type: image/jpeg" + lineEnd + lineEnd;
                            dos.write(fileMeta.getBytes());
                            System.out.println("fileMeta.getBytes:" + fileMeta);
                            int length = -1;
                            while ((length = fis.read(buffer, 0, bufferSize)) > 0) {
                                dos.write(buffer, 0, length);
                                bytesAvailable = fis.available();
                                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                            }
                            fis.close();
                            // The closing delimiter "--boundary--" marks the end of the multipart
                            // body.
                            dos.writeBytes(lineEnd + lineEnd);
                            dos.writeBytes(twoHyphens + boundary + twoHyphens);
                            // Asking for the response code sends the request, so the body must be
                            // complete before this line.
                            System.out.println(" Server端返回getResponseCode:" + urlConnection.getResponseCode());
                            System.out.println(" Server端返回getResponseMessage:" + urlConnection.getResponseMessage());
                            if (dos != null) {
                                dos.flush();
                                dos.close();
                            }
                            // The reply is read line by line, each line followed by "\n", starting
                            // from an empty string; a two-line reply "a","b" becomes "a\nb\n".
                            InputStream is = urlConnection.getInputStream();// 接收
                            InputStreamReader isr = new InputStreamReader(is);
                            BufferedReader br = new BufferedReader(isr);
                            String tmpTxt = "";
                            String result = tmpTxt;
                            while ((tmpTxt = br.readLine()) != null) {
                                result = result + tmpTxt + "\n";
                            }
                            message.obj = result;
                            br.close();
                            urlConnection.disconnect();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    handler.sendMessage(message);// 向Handler发送消息，更新UI
                }
            }
        }).start();
    }

    /**
     * Posts the file's bytes as the whole request body, marked text/html, with the session id read
     * from the "sessionId" preference; a missing value is sent as "JSESSIONID=null". Like
     * fileUpLoad, it sends the Message exactly once from finally.
     */
    public void upTitle(final File file, final Handler handler, final Message message, final String upload_url) {
        Comm_ProgressActivity.loadingActivity(activity, "正在上传头像", false, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(upload_url);
                    // 服务器的地址
                    System.out.println("开始上传头像:http://www.company.example/phone/user/updatePhoto.action");
                    url = (URL) MyUtil.toSoftReference(url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    // 允许输入，输出
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setUseCaches(false);
                    // 请求方式
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Connection",
                            "Keep-Alive");
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");// 设置编码
                    String sessionId=context.getSharedPreferences("data",Context.MODE_PRIVATE).getString("sessionId", null);
                    httpURLConnection.setRequestProperty("Cookie", "JSESSIONID="+sessionId);
                    httpURLConnection.setRequestProperty("Content-Type","text/html");
                    DataOutputStream dataOutputStream = new DataOutputStream(
                            httpURLConnection.getOutputStream());
                    FileInputStream fileInputStream = new FileInputStream(file);
                    if (fileInputStream == null) {
                        return;
                    }
                    byte[] b = new byte[1024];
                    int n = 0;
                    boolean isread = false;
                    // Copies the file in 1024-byte chunks; isread turns true once any chunk was
                    // written.
                    while ((n = fileInputStream.read(b)) != -1) {
                        dataOutputStream.write(b, 0, n);
                        isread = true;
                    }
                    fileInputStream.close();
                    dataOutputStream.flush();
                    // An empty file returns without reading a reply; the return still runs
                    // finally, so the handler gets the Message with its obj unchanged.
                    if (isread == false) {
                        return;
                    } else {
                        // 取得输入流，逐字节读取响应
                        InputStream in = httpURLConnection.getInputStream();
                        StringBuffer sb = new StringBuffer();
                        int ch = 0;
                        // The reply is read one byte at a time and each byte is appended as one
                        // char.
                        while ((ch = in.read()) != -1) {
                            sb.append((char) ch);
                        }
                        String result = sb.toString();
                        message.obj = result;
                        dataOutputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    handler.sendMessage(message);// 向Handler发送消息，更新UI
                }
            }
        }).start();

    }

    /**
     * 保存剪裁后的头像
     *
     * @param bitmap
     * @return 保存后的文件，失败时为 null
     */
    public File saveMyBitmap(Bitmap bitmap) {
        // The fixed name means each save overwrites the previous cropped photo in CACHE_DIR.
        String name = "photo_210x210";
        System.out.println("保存头像" + name);
        File f = new File(MyConstant.CACHE_DIR + name);
        f = (File) MyUtil.toSoftReference(f);
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        try {
            // A failure here is ignored because FileOutputStream below creates or truncates the
            // file anyway.
            f.createNewFile();
        } catch (Exception e) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            // JPEG at quality 100; a failure opening the stream or compressing is the only case
            // that returns null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            // Errors while flushing or closing are ignored, and the file is returned even if they
            // occur.
            fOut.flush();
        } catch (Exception e) {
        }
        try {
            fOut.close();
        } catch (Exception e) {
        }
        return f;
    }
}
