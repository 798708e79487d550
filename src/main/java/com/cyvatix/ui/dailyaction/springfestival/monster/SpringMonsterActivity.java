package com.cyvatix.ui.dailyaction.springfestival.monster;

import unnamed.BaseActivity;

/**
 * The spring-festival monster game, started by the gift panel's event tab ("go") and by
 * SpringFestivalDialog. The game itself belongs to the spring-festival work (job 18); until then
 * this screen is empty.
 */
public class SpringMonsterActivity extends BaseActivity {
}
