package com.ixberen.hud.activity;

/**
 * Base of the screens before login (splash, phone login): only the lifecycle subject of
 * BaseActivity.
 */
public class Base3Activity extends BaseActivity {
}
