/*
 * Builds a scrollable solubility grid of anions against cations, along with a panel that offers an
 * extra bundle either by purchase or after a rewarded ad. onCreateView inflates the layout and
 * links three TwoDScrollView instances to one another. It then fills the anion header rows, the
 * cation header tokens and 23 by 27 cells from string-array resources, and applies a condensed
 * font to the legend and header. The panel is hidden once an ad is started from this screen, or on
 * resume when the IS_EXTRA_BUNDLE preference is true. The hosting activity must be a
 * PeriodicTable, because attach, view creation and both button handlers cast it to that type.
 */
package galnolix.apps.periodictable.hd;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Displaying periodic table of solubility inorganic compounds
 *
 */
public class SolubilityTableFragment extends Fragment {
    private SharedPreferences prefs = null;
    private View rootView;
    /**
     * Loaded from assets on each onCreateView; it must be set before addAnionRows and
     * applyTypeface run, since both use it.
     */
    private Typeface typeface;
    /**
     * Panel holding the purchase and rewarded-ad buttons; it is hidden by the ad click handler and
     * by onResume.
     */
    private RelativeLayout extraBundleLayout = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((PeriodicTable) activity).updateTitle(1);
    }

    public static SolubilityTableFragment newInstance() {
        return new SolubilityTableFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "RobotoCondensed-Regular.ttf");
        rootView = inflater.inflate(R.layout.solubility_table_fragment, container, false);
        extraBundleLayout = (RelativeLayout) rootView.findViewById(R.id.rlExtraBundle);
        TwoDScrollView scrollContent = (TwoDScrollView) rootView.findViewById(R.id.scroll_content);
        TwoDScrollView scrollAnions = (TwoDScrollView) rootView.findViewById(R.id.scroll_anions);
        TwoDScrollView scrollKations = (TwoDScrollView) rootView.findViewById(R.id.scroll_kat);
        rootView.findViewById(R.id.btnExtraBundle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.send(Analytics.createEvent("payments", "run_buy_from_solubility_table", null));
                ((PeriodicTable) getActivity()).buyExtraBundle();
            }
        });
        // Visibility reflects reward availability only at view creation; the click handler checks
        // availability again before showing an ad.
        if (((PeriodicTable) getActivity()).isRewardAvailable()) {
            rootView.findViewById(R.id.btnShowExtraForAds).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.btnShowExtraForAds).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.btnShowExtraForAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((PeriodicTable) getActivity()).isRewardAvailable()) {
                    Analytics.send(Analytics.createEvent("payments", "run_free_from_solubility_table", null));
                    ((PeriodicTable) getActivity()).showRewardedAd();
                    // The panel is hidden as soon as the ad is requested, without waiting for any
                    // outcome from showRewardedAd.
                    extraBundleLayout.setVisibility(View.GONE);
                }
            }
        });
        // Each of the three scroll views is handed both of the others through setListener, and the
        // anion and cation views get distinct scroll types 1 and 2.
        scrollContent.setListener(scrollAnions);
        scrollContent.setListener(scrollKations);
        scrollAnions.setListener(scrollContent);
        scrollAnions.setListener(scrollKations);
        scrollAnions.setScrollType(1);
        scrollKations.setListener(scrollContent);
        scrollKations.setListener(scrollAnions);
        scrollKations.setScrollType(2);

        // All three fill methods look up views through rootView, so they must run after the
        // inflation above.
        addAnionRows(inflater);
        addKationTokens(inflater);
        fillSolubilityCells(inflater);
        applyTypeface();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = getActivity().getSharedPreferences("PREFS_PT", Context.MODE_PRIVATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads prefs, which is only assigned in onActivityCreated(), so that must run before this.
        if (prefs.getBoolean("IS_EXTRA_BUNDLE", false)) {
            extraBundleLayout.setVisibility(View.GONE);
        }
    }

    private void addKationTokens(LayoutInflater inflater) {
        LinearLayout kations = (LinearLayout) rootView.findViewById(R.id.kations);
        TextView tvToken;
        // The array must hold at least 27 entries, one per cell column, and each entry is HTML
        // passed through Html.fromHtml.
        String[] tokens = getResources().getStringArray(R.array.solubility_table_kations_tokens);
        for (int i = 0; i < 27; i++) {
            tvToken = (TextView) inflater.inflate(R.layout.solubility_table_tv_token_kation, kations, false);
            tvToken.setText(Html.fromHtml(tokens[i]));
            kations.addView(tvToken);
        }
    }

    private void addAnionRows(LayoutInflater inflater) {
        LinearLayout anions = (LinearLayout) rootView.findViewById(R.id.anions);
        LinearLayout anionsName = (LinearLayout) rootView.findViewById(R.id.anions_name);
        String[] names = getResources().getStringArray(R.array.solubility_table_anion_names);
        String[] tokens = getResources().getStringArray(R.array.solubility_table_anion_tokens);
        TextView tvToken;
        // This first name view is never added; it only supplies a Paint carrying the condensed
        // typeface for measuring.
        TextView tvName = (TextView) inflater.inflate(R.layout.solubility_table_tv_name_anions, anionsName, false);
        tvName.setTypeface(typeface);
        int fullWidth = 0;
        // Finds the widest padded name so that every name row gets the same width. For example,
        // names measuring 80 and 120 pixels give fullWidth 120 for all rows. The two trailing
        // spaces count in the measurement but are not in the displayed text.
        for (int i = 0; i < 23; i++) {
            if (tvName.getPaint().measureText("   " + names[i] + "  ") > fullWidth) {
                fullWidth = (int) tvName.getPaint().measureText("   " + names[i] + "  ");
            }
        }
        for (int i = 0; i < 23; i++) {
            tvToken = (TextView) inflater.inflate(R.layout.solubiltiy_table_tv_token_anion, anions, false);
            // Non-breaking spaces are used because Html.fromHtml collapses ordinary whitespace, so
            // plain leading spaces would not indent the token.
            tvToken.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;" + tokens[i]));
            anions.addView(tvToken);

            tvName = (TextView) inflater.inflate(R.layout.solubility_table_tv_name_anions, anionsName, false);
            tvName.setWidth(fullWidth);
            tvName.setText("   " + names[i]);
            tvName.setTypeface(typeface);
            anionsName.addView(tvName);
        }
    }

    private void fillSolubilityCells(LayoutInflater inflater) {
        TextView cell;
        LinearLayout rows = (LinearLayout) rootView.findViewById(R.id.ll_content);
        String[] rowsValues;
        String[] values;
        String value;
        List<LinearLayout> cellsRows = new ArrayList<LinearLayout>();
        List<String[]> cellsValues = new ArrayList<String[]>();
        // Each anionIds entry names both a row view id and an array called solubility_table_ plus
        // that id, both resolved by name with getIdentifier, so list index i pairs row i with its
        // values.
        for (int i = 0; i < 23; i++) {
            int currentId = getResources().getIdentifier(anionIds[i], "id", getActivity().getPackageName());
            cellsRows.add((LinearLayout) rootView.findViewById(currentId));
            currentId = getResources().getIdentifier("solubility_table_" + anionIds[i], "array", getActivity().getPackageName());
            cellsValues.add(getResources().getStringArray(currentId));
        }

        for (int i = 0; i < cellsRows.size(); i++) {
            for(int j = 0; j < 27; j++) {
                rowsValues = cellsValues.get(i);
                value = rowsValues[j];
                // Each entry has the form text=type; for example, "X=2" shows X in a no-soluble
                // cell. A missing '=' or a non-integer type throws here.
                values = value.split("=");

                // Cells are inflated against ll_content only for layout params, but they are added
                // to anion row i.
                cell = createCellView(Integer.valueOf(values[1]), inflater, rows);
                cell.setText(values[0]);
                cellsRows.get(i).addView(cell);
            }
        }

    }

    /**
     * Maps type 0 to 3 to the soluble, low-soluble, no-soluble and destroy layouts, and any other
     * integer to the common value layout; because attachToRoot is false, parent only supplies
     * layout params.
     */
    private TextView createCellView(int type, LayoutInflater inflater, ViewGroup parent) {
        TextView cell = null;
        switch (type) {
            case 0:
                cell = (TextView) inflater.inflate(R.layout.solubility_table_tv_soluble, parent, false);
                break;
            case 1:
                cell = (TextView) inflater.inflate(R.layout.solubility_table_tv_low_soluble, parent, false);
                break;
            case 2:
                cell = (TextView) inflater.inflate(R.layout.solubility_table_tv_no_soluble, parent, false);
                break;
            case 3:
                cell = (TextView) inflater.inflate(R.layout.solubility_table_tv_destroy, parent, false);
                break;
            default: // value
                cell = (TextView) inflater.inflate(R.layout.solubility_table_tv_value_common, parent, false);
                break;
        }
        return cell;
    }

    /**
     * Uses the typeface loaded in onCreateView, so it must run after that assignment.
     */
    private void applyTypeface() {
        TextView tvSolubleDescr = (TextView) rootView.findViewById(R.id.tv_soluble_descr);
        TextView tvLowSolubleDescr = (TextView) rootView.findViewById(R.id.tv_low_soluble_descr);
        TextView tvNoSolubleDescr = (TextView) rootView.findViewById(R.id.tv_no_soluble_descr);
        TextView tvDestroyDescr = (TextView) rootView.findViewById(R.id.tv_destroy_descr);
        TextView tvNoDataDescr = (TextView) rootView.findViewById(R.id.tv_no_data_descr);
        TextView tvNoExistDescr = (TextView) rootView.findViewById(R.id.tv_no_exist_descr);
        TextView tvHeader = (TextView) rootView.findViewById(R.id.tv_header);
        tvSolubleDescr.setTypeface(typeface);
        tvLowSolubleDescr.setTypeface(typeface);
        tvNoSolubleDescr.setTypeface(typeface);
        tvDestroyDescr.setTypeface(typeface);
        tvNoDataDescr.setTypeface(typeface);
        tvNoExistDescr.setTypeface(typeface);
        tvHeader.setTypeface(typeface);
    }

    /**
     * Holds 23 entries, matching the loop bound 23 in addAnionRows and fillSolubilityCells. Adding
     * an anion means changing both bounds, the name and token arrays, and adding the matching row
     * view id and value array.
     */
    private static final String[] anionIds = {"hydroxides", "fluorides", "chlorides", "bromides", "iodides",
            "sulphides", "sulfates", "hydrosulfates", "sulphites", "perchlorates",
            "chlorates", "nitrates", "nitrites", "phosphates", "hydrophosphates",
            "dihydrophospates", "acetates", "dichromates", "chromates", "permanganates",
            "carbonates", "bicarbonates", "silicates",};
}
