package com.jh.common.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the host platform's sign-in screen: a user id is typed, and signing in saves the
 * tag and the id, then closes.
 */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText userId = new EditText(this);
        userId.setHint("用户ID");
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = userId.getText().toString().trim();
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                SharedPreferencesUtil.getInstance().saveLoginUserId(id);
                SharedPreferencesUtil.getInstance().saveLoginTag(true);
                finish();
            }
        });
        layout.addView(userId);
        layout.addView(login);
        setContentView(layout);
    }
}
