package com.cd.shado.ui;

import androidx.appcompat.app.AppCompatActivity;

/** The screen that SplashActivity opens once the startup reads are done. */
public class HomeActivity extends AppCompatActivity {
}
