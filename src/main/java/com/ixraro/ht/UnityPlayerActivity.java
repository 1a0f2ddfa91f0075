/*
 * An activity class that adds nothing to the Unity host activity it extends.
 */
package com.ixraro.ht;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {


}
