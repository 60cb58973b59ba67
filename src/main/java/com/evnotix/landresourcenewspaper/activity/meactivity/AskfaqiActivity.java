/*
 * Form for starting a new question: title, region, department, category, content, optional name
 * and phone, and up to four gallery images. Region comes from ChoiceldActivity and department or
 * category from ChoiceTerritoryActivity, both started for a result; onActivityResult tells them
 * apart by the result code each child sets, plus a TYPE extra, and clears the matching ldFlag,
 * lyFlag or flFlag. Images are picked from the gallery, with photoFlag recording which slot was
 * tapped, and each filled slot reveals the next. The title bar's right text submits: fields are
 * checked in order, then a background task uploads everything and the screen closes on code "1".
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.activity.IBase;
import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.util.Bimp;
import com.evnotix.landresourcenewspaper.util.FileUtils;
import com.evnotix.landresourcenewspaper.util.TextUtil;

import java.io.IOException;
import java.util.ArrayList;

public class AskfaqiActivity extends AbstractActivity implements View.OnClickListener, IBase {
    // 地区选择
    public static final int CHOICELD = 20;
    /**
     * Extra key for the chosen display name, used by both chooser screens.
     */
    public static final String CHOICELDNAME = "choiceldname";
    // 行政/部门
    public static final int CHOICEXZLY = 30;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request code for the gallery pick; unlike the chooser codes, it is matched against
     * requestCode.
     */
    public static final int PHOTOZOOM = 40;
    /**
     * Extra key whose value 1 means department and 2 means category; it is sent to the chooser and
     * echoed back.
     */
    public static final String TYPE = "type";

    private TextView tvChoiceld, tvXzly, tvType;
    private EditText etName, etPhone, etTitle, etContent;
    private ImageView iv1, iv2, iv3, iv4;
    /**
     * Each flag stays true until its chooser returns a value, and submit is refused while any one
     * is true.
     */
    private boolean ldFlag = true;
    private boolean lyFlag = true;
    private boolean flFlag = true;
    /**
     * Leaf name from the region chooser, sent as the region argument, while tvChoiceld shows the
     * full joined path.
     */
    private String province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqiask);
        titleView.setText("发起提问");
        templateTextViewRight.setVisibility(View.VISIBLE);
        templateTextViewRight.setText("提交");
        init();
        addListener();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_choiceld:
                intent = new Intent(this, ChoiceldActivity.class);
                startActivityForResult(intent, CHOICELD);
                break;
            case R.id.tvXzly:
                intent = new Intent(this, ChoiceTerritoryActivity.class);
                intent.putExtra(TYPE, 1);
                startActivityForResult(intent, CHOICEXZLY);
                break;
            case R.id.tvType:
                intent = new Intent(this, ChoiceTerritoryActivity.class);
                intent.putExtra(TYPE, 2);
                startActivityForResult(intent, CHOICEXZLY);
                break;
            case R.id.iv1:
                // The slot number is set before the gallery opens, so the result can be stored in
                // the right slot.
                photoFlag = 1;
                setFromPhotoes();
                break;
            case R.id.iv2:
                photoFlag = 2;
                setFromPhotoes();
                break;
            case R.id.iv3:
                photoFlag = 3;
                setFromPhotoes();
                break;
            case R.id.iv4:
                photoFlag = 4;
                setFromPhotoes();
                break;
            // 提交提问
            case R.id.title_tv_right:
                // Checks run in the order title, region, department, category, content; the first
                // failure shows a toast and stops.
                final String title = etTitle.getText().toString().trim();
                if (TextUtil.IsEmpty(title)) {
                    showShortToastMessage("请填写标题");
                    return;
                } else if (ldFlag) {
                    showShortToastMessage("请选择提问的区域");
                    return;
                } else if (lyFlag) {
                    showShortToastMessage("请选择提问的部门");
                    return;
                } else if (flFlag) {
                    showShortToastMessage("请选择提问的分类");
                    return;
                }
                final String content = etContent.getText().toString().trim();
                if (TextUtil.IsEmpty(content)) {
                    showShortToastMessage("请填写提问内容");
                    return;
                }
                new MyAsyncTask<BaseVo>(this, "正在提交提问") {

                    @Override
                    public BaseVo execInBackground(Void... params) throws Exception {
                        // Only filled slots are sent, in slot order; with slots 1 and 3 filled the
                        // list is [fileIv1, fileIv3].
                        ArrayList<String> filePaths = new ArrayList<>();
                        if (!TextUtil.IsEmpty(fileIv1)) {
                            filePaths.add(fileIv1);
                        }
                        if (!TextUtil.IsEmpty(fileIv2)) {
                            filePaths.add(fileIv2);
                        }
                        if (!TextUtil.IsEmpty(fileIv3)) {
                            filePaths.add(fileIv3);
                        }
                        if (!TextUtil.IsEmpty(fileIv4)) {
                            filePaths.add(fileIv4);
                        }
                        // Department and category are sent as the text shown in their views, as
                        // set by onActivityResult.
                        return RemoteImpl.getInstance().launchPolitics(title, province,
                                tvXzly.getText().toString(), tvType.getText().toString(), content,
                                etName.getText().toString().trim(), etPhone.getText().toString().trim(), filePaths);
                    }

                    @Override
                    public void after(BaseVo result) {
                        showShortToastMessage(result.getMsg());
                        // Only code "1" closes the form; any other code keeps the inputs so the
                        // user can try again.
                        if (result.getCode().equals("1")) {
                            finish();
                        }
                    }

                    @Override
                    public void exception() {
                    }

                }.execute();
                break;
            default:
                break;
        }
    }

    /**
     * File path for each image slot, null until an image is picked for that slot.
     */
    private String fileIv1;
    private String fileIv2;
    private String fileIv3;
    private String fileIv4;
    /**
     * Slot being filled; values 1 to 3 pick their own slot and any other value is treated as slot
     * 4.
     */
    private int photoFlag = 1;

    public void setFromPhotoes() {
        // Select image from gallery through the photo album
        Intent tIntent = new Intent(Intent.ACTION_PICK, null);
        // Asks the gallery for any image type from external storage.
        tIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(tIntent, PHOTOZOOM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or chooser that returns no intent stops here, so nothing below has to
        // handle null data.
        if (data == null) {
            return;
        } else if (resultCode == CHOICELD) {
            ldFlag = false;
            tvChoiceld.setText(data.getStringExtra(CHOICELDNAME));
            province = data.getStringExtra("province");
        }
        // Separate check on the result code; type 1 fills the department view and anything else
        // fills the category view.
        if (resultCode == CHOICEXZLY) {
            // A missing TYPE extra defaults to 1, so it is treated as a department.
            int type = data.getIntExtra(TYPE, 1);
            String stringExtra = data.getStringExtra(CHOICELDNAME);
            if (type == 1) {
                lyFlag = false;
                tvXzly.setText(stringExtra);
            } else {
                tvType.setText(stringExtra);
                flFlag = false;
            }
        }
        // A gallery result comes back as RESULT_OK (-1), so it never matches the chooser codes 20
        // and 30.
        if (requestCode == PHOTOZOOM) {
            try {
                if (photoFlag == 1) {
                    // The path is stored before the preview is decoded, so if decoding throws, the
                    // path is still submitted.
                    fileIv1 = FileUtils.getRealFilePath(this, data.getData());
                    iv1.setImageBitmap(Bimp.revitionImageSize(fileIv1));
                    // Filling a slot shows the next slot with a placeholder image, so slots become
                    // usable one at a time.
                    iv2.setVisibility(View.VISIBLE);
                    iv2.setImageResource(R.drawable.pic_uploading);
                } else if (photoFlag == 2) {
                    fileIv2 = FileUtils.getRealFilePath(this, data.getData());
                    iv2.setImageBitmap(Bimp.revitionImageSize(fileIv2));
                    iv3.setVisibility(View.VISIBLE);
                    iv3.setImageResource(R.drawable.pic_uploading);
                } else if (photoFlag == 3) {
                    fileIv3 = FileUtils.getRealFilePath(this, data.getData());
                    iv3.setImageBitmap(Bimp.revitionImageSize(fileIv3));
                    iv4.setVisibility(View.VISIBLE);
                    iv4.setImageResource(R.drawable.pic_uploading);
                } else {
                    // Slot 4 is the last one and has no next slot to reveal.
                    fileIv4 = FileUtils.getRealFilePath(this, data.getData());
                    iv4.setImageBitmap(Bimp.revitionImageSize(fileIv4));
                }
            } catch (IOException e) {
                // A failed decode is only logged; the slot keeps whatever path was assigned before
                // the throw.
                e.printStackTrace();
            }
        }

    }

    /**
     * Binds every view; it must run before addListener, which attaches listeners to these views.
     */
    @Override
    public void init() {
        etTitle = (EditText) findViewById(R.id.etTitle);
        tvChoiceld = (TextView) findViewById(R.id.tv_choiceld);
        tvXzly = (TextView) findViewById(R.id.tvXzly);
        tvType = (TextView) findViewById(R.id.tvType);
        etContent = (EditText) findViewById(R.id.etContent);
        etName = (EditText) findViewById(R.id.etName);
        etPhone = (EditText) findViewById(R.id.etPhone);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv4 = (ImageView) findViewById(R.id.iv4);
    }

    @Override
    public void addListener() {
        tvChoiceld.setOnClickListener(this);
        tvXzly.setOnClickListener(this);
        tvType.setOnClickListener(this);
        // 提交提问
        templateTextViewRight.setOnClickListener(this);
        // All four image slots share onClick, which tells them apart by view id.
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        iv4.setOnClickListener(this);
    }
}
