/*
 * Shows one of four tutorial texts, picked by the int extra "item" of the launching intent, in a
 * main and a bottom text view. Both download buttons open the jump URL through AppSettings and
 * send an analytics event whose label records which button was pressed.
 */
package com.solratra.toolbox.uninstall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solratra.toolbox.uninstall.admin.AppSettings;

import com.umeng.analytics.MobclickAgent;

public class RootTechContentActivity extends Activity {

    private TextView contentText;
    private TextView bottomText;
   
    /**
     * Defaults to 1 when the extra is missing, so the root texts are shown.
     */
    private int itemIndex = 1;

    /**
     * Dispatches on the view id; the two more-image buttons differ only in their event label.
     */
    public void onBtnClick(View view) {
        switch (view.getId()) {
        case R.id.backBtn:         
                finish();    
            break;
        case R.id.moreimage:
            MobclickAgent.onEvent(this, "r88download", "upbtn");
            AppSettings.openJumpUrl(this);
            break;
        case R.id.moreimage2:
            MobclickAgent.onEvent(this, "r88download", "bottombtn");
            AppSettings.openJumpUrl(this);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_tech_content);
        contentText = (TextView) findViewById(R.id.content);
        bottomText = (TextView) findViewById(R.id.content2);
    
        Intent intent = getIntent();
        itemIndex = intent.getIntExtra("item", 1);
        // Example: RootTechActivity sends 3 for the restore promo image, which gives the restore
        // texts. Any value outside 1 to 4 leaves both views with their layout text.
        switch (itemIndex) {
        case 1:
            contentText.setText(R.string.root_content);
            bottomText.setText(R.string.root_bottom_text);
            break;
        case 2: {
            contentText.setText(R.string.backup_content);
            bottomText.setText(R.string.backup_bottom_text);
            break;
        }
        case 3: {
            contentText.setText(R.string.restore_content);
            bottomText.setText(R.string.restrore_bottom_text);
            break;
        }
        case 4: {
            contentText.setText(R.string.more_content);
            bottomText.setText(R.string.more_bottom_text);
            break;
        }
        default:
            break;
        }
    }

}
