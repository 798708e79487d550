/*
 * A plain JUnit test with no Android runtime. It parses two JSON strings with a default Gson and
 * reads the values back through the beans' getters, so a wrong or missing key mapping shows up as
 * a zero or wrong value.
 */
package com.cyvatix.bean;

import static org.junit.Assert.assertEquals;

import com.cyvatix.bean.dailyaction.funanswer.FunAnswerPageBean;
import com.cyvatix.bean.social.UserMemeBean;
import com.google.gson.Gson;

import org.junit.Test;

/**
 * JSON keys that are not Java names ("package", "1") reach the beans' fields through their key
 * annotations, with a plain Gson.
 */
public class SerializedKeyTest {

    @Test
    public void keysThatAreNotJavaNamesLandInTheirFields() {
        Gson gson = new Gson();

        FunAnswerPageBean page = gson.fromJson(
                "{\"package\":[{\"giftid\":7,\"requirement\":30,\"status\":1}],"
                        + "\"user\":{\"challenge\":{\"1\":11,\"2\":22,\"3\":33}}}",
                FunAnswerPageBean.class);
        assertEquals(7, page.getPackageX().get(0).getGiftid());
        assertEquals(30, page.getPackageX().get(0).getRequirement());
        FunAnswerPageBean.UserBean.ChallengeBean challenge = page.getUser().getChallenge();
        assertEquals(11, challenge.getStepOne());
        assertEquals(22, challenge.getStepTwo());
        assertEquals(33, challenge.getStepThree());

        // Key 1 feeds getFirst and key 2 feeds getSecond. The 0 matches what an unmapped int would
        // hold anyway, so the 1 is what proves the mapping.
        UserMemeBean meme = gson.fromJson("{\"1\":1,\"2\":0}", UserMemeBean.class);
        assertEquals(1, meme.getFirst());
        assertEquals(0, meme.getSecond());
    }
}
