package com.zalvora.mengtuo.prescription.ui;

import com.zalvora.mengtuo.PlainActivity;

public class PrescriptionActivity extends PlainActivity {
    public PrescriptionActivity() {
        super("用药人信息");
    }
}
