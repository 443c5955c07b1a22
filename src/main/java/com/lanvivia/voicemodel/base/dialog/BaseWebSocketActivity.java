/*
 * Empty subclass that adds nothing to RxAppCompatActivity's lifecycle-bound Rx support.
 */
package com.lanvivia.voicemodel.base.dialog;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class BaseWebSocketActivity extends RxAppCompatActivity {

}
