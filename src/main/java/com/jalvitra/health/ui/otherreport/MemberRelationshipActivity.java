/*
 * Presents a fixed set of relationship rows. Tapping any one of them returns that relationship's
 * label to the calling screen and closes this one. initView attaches the same click handler to all
 * ten rows. onClick puts the chosen label under the extra "memberRelationship", sets
 * MEMBERRELATIONSHIP as the result code, and then finishes.
 */
package com.jalvitra.health.ui.otherreport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.jalvitra.health.R;

/**
 * 与家庭成员关系选择界面
 */
public class MemberRelationshipActivity extends AppCompatActivity implements View.OnClickListener{
    private Toolbar toolbar;
    /**
     * Result code (value 1) that callers compare against when they read the chosen relationship.
     */
    public static final int MEMBERRELATIONSHIP = 0x0001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_relationship);

        initView();
        initCtrl();

    }

    /**
     * All ten rows route their clicks to the single onClick below, which tells them apart by view
     * id.
     */
    private void initView() {
        toolbar = (Toolbar)findViewById(R.id.toolbar_member_relationship);

        findViewById(R.id.ll_father).setOnClickListener(this);
        findViewById(R.id.ll_monther).setOnClickListener(this);
        findViewById(R.id.ll_brother).setOnClickListener(this);
        findViewById(R.id.ll_sister).setOnClickListener(this);
        findViewById(R.id.ll_spouse).setOnClickListener(this);
        findViewById(R.id.ll_son).setOnClickListener(this);
        findViewById(R.id.ll_daguther).setOnClickListener(this);
        findViewById(R.id.ll_kinship).setOnClickListener(this);
        findViewById(R.id.ll_friend).setOnClickListener(this);
        findViewById(R.id.ll_other).setOnClickListener(this);
    }


    /**
     * Needs the toolbar from initView. The back arrow finishes the screen without setting a
     * result.
     */
    private void initCtrl(){
        toolbar.setNavigationIcon(R.mipmap.left_m);

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * The ten ids are distinct, so for a tapped row exactly one branch stores its label. finish()
     * then runs in every case and returns that result.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        int id = v.getId();
        if (id == R.id.ll_father) {
            // The stored value is the displayed Chinese label itself, not a code, so the caller
            // receives readable text.
            intent.putExtra("memberRelationship","父亲");
            setResult(MEMBERRELATIONSHIP ,intent);
        }
        if (id == R.id.ll_monther) {
            intent.putExtra("memberRelationship","母亲");
            setResult(MEMBERRELATIONSHIP ,intent);
        }
        if (id == R.id.ll_brother) {
            intent.putExtra("memberRelationship","兄弟");
            setResult(MEMBERRELATIONSHIP ,intent);
        }
        if (id == R.id.ll_sister) {
            intent.putExtra("memberRelationship","姐妹");
            setResult(MEMBERRELATIONSHIP ,intent);
        }
        if (id == R.id.ll_spouse) {
            intent.putExtra("memberRelationship","配偶");
            setResult(MEMBERRELATIONSHIP ,intent);
        }
        if (id == R.id.ll_son) {
            intent.putExtra("memberRelationship","儿子");
            setResult(MEMBERRELATIONSHIP ,intent);
        }
        if (id == R.id.ll_daguther) {
            intent.putExtra("memberRelationship","女儿");
            setResult(MEMBERRELATIONSHIP ,intent);
        }
        if (id == R.id.ll_kinship) {
            intent.putExtra("memberRelationship","亲属");
            setResult(MEMBERRELATIONSHIP ,intent);
        }
        if (id == R.id.ll_friend) {
            intent.putExtra("memberRelationship","朋友");
            setResult(MEMBERRELATIONSHIP ,intent);
        }
        if (id == R.id.ll_other) {
            intent.putExtra("memberRelationship","其他");
            setResult(MEMBERRELATIONSHIP ,intent);
        }
        finish();
    }
}
