/*
 * Robolectric tests of the element detail screen: each opens ElementDetail with an Intent that
 * carries an atomic number and a type code, then checks the texts and visibilities the screen
 * fills in. One test instead draws an AtomSystem into a bitmap and reads its pixels; it runs with
 * native graphics, so the drawing really lands in the bitmap. Every other test goes through the
 * shared open helper.
 */
package galnolix.apps.periodictable.hd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ElementDetailTest {

    /**
     * Starts the activity through its full start-up with the extras "number" and "type". The type
     * is passed apart from the number, so each test must pair them itself, e.g. 11 with 9, the
     * alkali metals code in Element's order.
     */
    static ElementDetail open(int number, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElementDetail.class)
                .putExtra("number", number).putExtra("type", type);
        ElementDetail activity = Robolectric.buildActivity(ElementDetail.class, intent).setup().get();
        Ui.idle();
        return activity;
    }

    /**
     * Joins the header fields into one string so one assertion covers them all. The order is name,
     * type, then atomic number, group, period, block and CAS number, so sodium's "11 1 3 s" is
     * number 11, group 1, period 3, block s.
     */
    private static String header(ElementDetail activity) {
        return Ui.text(activity, R.id.tvElementFullName) + " | " + Ui.text(activity, R.id.tvElementType) + " | "
                + Ui.text(activity, R.id.tvAtomicNumber) + " " + Ui.text(activity, R.id.tvGroup) + " "
                + Ui.text(activity, R.id.tvPeriod) + " " + Ui.text(activity, R.id.tvBlock) + " " + Ui.text(activity, R.id.tvCasNumber);
    }

    @Test
    public void detailsShowTheElement() {
        ElementDetail sodium = open(11, 9);
        assertEquals("Sodium (Na) | Alkali metals | 11 1 3 s 7440-23-5", header(sodium));
        assertEquals("Atomic weight, g/mol: 22.990", Ui.text(sodium, R.id.tvAtomicWeight));
        // These are the same counts as the "2 8 1" drawn in the shell diagram test below.
        assertEquals("Electrons per shell: K2 L8 M1", Ui.text(sodium, R.id.tvElectronsPerShell));
        assertEquals(View.VISIBLE, Ui.visibility(sodium, R.id.asElectronShell));

        ElementDetail iron = open(26, 5);
        assertEquals("Iron (Fe) | Transition metals | 26 8 4 d 7439-89-6", header(iron));
        assertEquals("Electrons per shell: K2 L8 M14 N2", Ui.text(iron, R.id.tvElectronsPerShell));
    }

    /**
     * "2 8 1" is three rings round the nucleus, in the element's colour.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theShellDiagramDrawsARingAShell() {
        // A 400 by 400 view with three shells gives step = 200 / (3 + 1) = 50, so the rings have
        // radii 50, 100 and 150, the nucleus 35 and each electron max(3, 50 / 6), about 8.3.
        // start() is not called, so startTime stays -1, the angle is 0 and onDraw does not
        // invalidate itself again.
        AtomSystem atom = new AtomSystem(RuntimeEnvironment.getApplication(), null);
        atom.configure("2 8 1", "Na", Color.RED);
        atom.layout(0, 0, 400, 400);
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        atom.draw(new Canvas(bitmap));
        // the rings lie 50, 100 and 150 px from the centre, and nothing is drawn beyond the third
        for (int ring = 1; ring <= 3; ring++) {
            assertEquals(Color.RED, bitmap.getPixel(200, 200 + 50 * ring));
        }
        // At 175 px from the centre the pixel lies past the outer ring (150 plus half the 3 px
        // stroke) and past any electron on it (reaching about 158), so it stays fully transparent,
        // 0.
        assertEquals(0, bitmap.getPixel(200, 375));
    }

    @Test
    public void aCardWithNoRowsIsHidden() {
        ElementDetail activity = open(11, 9);
        assertEquals(View.VISIBLE, Ui.visibility(activity, R.id.cvAtomicProperties));
        assertEquals(View.GONE, Ui.visibility(activity, R.id.tvOxidationStates));
        // All five cards are expected gone for sodium, the same element whose atomic properties
        // card is shown.
        for (int card : new int[]{R.id.cvThermodynamicProperties, R.id.cvMaterialProperties, R.id.cvReactivity,
                R.id.cvNuclearProperties, R.id.cvElectromagneticProperties}) {
            assertEquals(View.GONE, Ui.visibility(activity, card));
        }
    }

    @Test
    public void photoAndDescriptionShowForTheFreeSampleOnly() {
        // Hydrogen (number 1, type 0) is the one element here expected to show the photo and the
        // description; sodium gets neither.
        ElementDetail hydrogen = open(1, 0);
        assertEquals(View.VISIBLE, Ui.visibility(hydrogen, R.id.cvElementPhoto));
        assertEquals(View.VISIBLE, Ui.visibility(hydrogen, R.id.etvDescription));
        assertTrue(Ui.text(hydrogen, R.id.expandable_text).startsWith("Hydrogen"));

        ElementDetail sodium = open(11, 9);
        assertEquals(View.GONE, Ui.visibility(sodium, R.id.cvElementPhoto));
        assertEquals(View.GONE, Ui.visibility(sodium, R.id.etvDescription));
    }

    @Test
    public void noEnglishNameRowInEnglish() {
        assertEquals(View.GONE, Ui.visibility(open(11, 9), R.id.tvEnglishName));
    }

    @Test
    @Config(qualifiers = "ru")
    public void englishNameRowInAnotherLanguage() {
        // The ru qualifier runs the screen in Russian, where the English name row is expected to
        // appear with the English name.
        ElementDetail activity = open(11, 9);
        assertEquals(View.VISIBLE, Ui.visibility(activity, R.id.tvEnglishName));
        assertEquals("English name: Sodium", Ui.text(activity, R.id.tvEnglishName));
    }

    @Test
    public void theBackArrowFinishes() {
        ElementDetail activity = open(11, 9);
        // Clicking android.R.id.home through the activity's shadow stands for a tap on the action
        // bar's back arrow.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
