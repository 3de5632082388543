/*
 * Checks the generated view bindings: each inflated layout yields a binding whose field holds the
 * view with the matching id, the three-argument inflate with attach set adds the root to the given
 * parent, and bind on a view lacking a required child throws.
 */
package com.zalleto.prepugandaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalleto.prepugandaapp.databinding.MessageItemRightBinding;
import com.zalleto.prepugandaapp.databinding.QuestionItemBinding;
import com.zalleto.prepugandaapp.databinding.RatingBottomSheetBinding;
import com.zalleto.prepugandaapp.databinding.SingleCenterBinding;
import com.zalleto.prepugandaapp.databinding.SingleNewsBinding;
import com.zalleto.prepugandaapp.databinding.SurveypopupBinding;
import com.zalleto.prepugandaapp.databinding.YearDialogBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    /**
     * Inflating through a context themed with AppTheme lets views that read theme attributes
     * resolve them.
     */
    private final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void eachBindingBindsItsLayout() {
        assertEquals(R.id.chatImage, MessageItemRightBinding.inflate(inflater).chatImage.getId());
        assertEquals(R.id.radioGroup, QuestionItemBinding.inflate(inflater).radioGroup.getId());
        assertEquals(R.id.ratingsButton, RatingBottomSheetBinding.inflate(inflater).ratingsButton.getId());
        assertEquals(R.id.phone, SingleCenterBinding.inflate(inflater).phone.getId());
        assertEquals(R.id.newstitle, SingleNewsBinding.inflate(inflater).newstitle.getId());
        assertEquals(R.id.yes, SurveypopupBinding.inflate(inflater).yes.getId());
        LinearLayout parent = new LinearLayout(context);
        // With attachToParent true the inflated root becomes a child of parent, which assertSame
        // checks by identity rather than equality.
        YearDialogBinding year = YearDialogBinding.inflate(inflater, parent, true);
        assertSame(parent, year.getRoot().getParent());
    }

    @Test
    public void bindNamesTheMissingView() {
        NullPointerException missing = assertThrows(NullPointerException.class,
                () -> RatingBottomSheetBinding.bind(new LinearLayout(context)));
        // The message names the id resource in package:id/name form; here the rating bar is the
        // view reported missing from the bare LinearLayout.
        assertEquals("Missing required view with ID: com.zalleto.prepugandaapp:id/rating", missing.getMessage());
    }
}
