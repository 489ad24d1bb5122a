/*
 * An activity with no members of its own; all behavior comes from BaseActivity.
 */
package com.galnovik.login_register;

import com.galnovik.baseactivity.BaseActivity;

public class WaitWindow extends BaseActivity{

}
