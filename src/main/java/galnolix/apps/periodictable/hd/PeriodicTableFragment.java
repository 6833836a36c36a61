/*
 * Builds a clickable periodic table inside views owned by the host activity, keeps one element
 * selected, and shows that element's summary in a side panel. onActivityCreated sorts atomic
 * numbers 1–118 into ten category codes and builds the header row, the period labels, the element
 * cells, the gaps and the two f-block rows inside mainTable. A cell click, or onResume replaying
 * the element saved under CURRENT_ELEMENT, moves the highlight, marks the legend entry and the
 * group and period labels, fills the big panel and saves the number again. Clicking the selected
 * cell again, long-pressing it or tapping the panel starts ElementDetail. The host must be a
 * PeriodicTable, which supplies the preferences, the title, the purchase call and the rewarded-ad
 * calls.
 */
package galnolix.apps.periodictable.hd;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each real element cell uses this fragment as its click listener. Cells are found later by their
 * Integer atomic-number tag, and period and group labels by their string tags.
 */
public class PeriodicTableFragment extends Fragment implements OnClickListener {

    /**
     * The cell currently highlighted. It is null until the first click, and the big-panel tap
     * handler reads it without a null check.
     */
    private ElementCell selectedElement;
    private LinearLayout bigElementPanel;
    /**
     * The header label that is currently bold, kept so that the next selection can reset it.
     */
    private TextView selectedGroupView;
    private TextView selectedPeriodView;

    /**
     * Read from MODE_TABLE in onActivityCreated. Mode 1 halves the margin and the cell size and
     * uses the "_2x" analytics names. Mode 2 is the only mode that can show the extra-bundle
     * banner.
     */
    public int tableMode = -1;
    /**
     * Stays -1 until onActivityCreated reads the dimension resources. The layout helpers must run
     * after that.
     */
    private int margin = -1;
    private int cellSize = -1;
    private int labelSize = -1;
    private RelativeLayout mainTable = null;
    /**
     * Scrolled by scrollToCurrentElement so the saved element is in view.
     */
    private TwoDScrollView tableScrollView = null;
    private LinearLayout legendLayout = null;
    private SharedPreferences prefs = null;
    private RelativeLayout extraBundleLayout = null;

    /**
     * These are static, so every instance shares them. Each one falls back to the platform default
     * only while it is still null.
     */
    public static Typeface typeface = null;
    public static Typeface boldTypeface = null;

    @Override
    public void onAttach(Activity activity) {
        // The host is cast without a check, so this fragment can only be attached to a
        // PeriodicTable.
        super.onAttach(activity);
        ((PeriodicTable) activity).updateTitle(0);
    }

    public static PeriodicTableFragment newInstance() {
        return new PeriodicTableFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view holds only the extra-bundle banner. The table, the legend and the big
        // panel are looked up on the activity in onActivityCreated.
        View fragmentView = inflater.inflate(R.layout.periodic_table_fragment, container, false);

        extraBundleLayout = (RelativeLayout) fragmentView.findViewById(R.id.rlExtraBundle);

        fragmentView.findViewById(R.id.btnExtraBundle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.send(Analytics.createEvent("payments", "run_buy_from_main_4x", null));
                ((PeriodicTable) getActivity()).buyExtraBundle();
            }
        });

        // Reward availability is checked once, when the view is created. Later changes in
        // availability do not update the button until the view is created again.
        if( ((PeriodicTable)getActivity()).isRewardAvailable() ) {
            fragmentView.findViewById(R.id.btnShowExtraForAds).setVisibility(View.VISIBLE);
        } else {
            fragmentView.findViewById(R.id.btnShowExtraForAds).setVisibility(View.GONE);
        }

        fragmentView.findViewById(R.id.btnShowExtraForAds).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Availability is checked again at tap time, so a stale visible button does
                // nothing. The banner is hidden only when an ad is actually requested.
                if( ((PeriodicTable)getActivity()).isRewardAvailable() ) {
                    Analytics.send(Analytics.createEvent("payments", "run_free_from_main_4x", null));
                    ((PeriodicTable) getActivity()).showRewardedAd();
                    extraBundleLayout.setVisibility(View.GONE);
                }
            }
        });

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // prefs is set in onActivityCreated, which the fragment lifecycle runs before onResume, so
        // it is not null here. Only mode 2 can show the banner, and only while IS_EXTRA_BUNDLE is
        // false.
        if (tableMode == 2) {
            if (prefs.getBoolean("IS_EXTRA_BUNDLE", false)) {
                extraBundleLayout.setVisibility(View.GONE);
            } else {
                extraBundleLayout.setVisibility(View.VISIBLE);
            }
        } else {
            extraBundleLayout.setVisibility(View.GONE);
        }

        // This runs on every resume, so the saved element is selected again and scrolled into view
        // after returning from the detail screen.
        scrollToCurrentElement();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        prefs = ((PeriodicTable) getActivity()).preferences;
        // The default is mode 1, the compact layout.
        tableMode = prefs.getInt("MODE_TABLE", 1);

        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }

        if (boldTypeface == null) {
            boldTypeface = Typeface.DEFAULT_BOLD;
        }

        legendLayout = (LinearLayout) getActivity().findViewById(R.id.llLegend);
        bigElementPanel = (LinearLayout) getActivity().findViewById(R.id.llBigElement);

        // The tap handler reads selectedElement. onResume sets it through performClick before the
        // user can tap.
        bigElementPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.send(Analytics.createEvent("ux", tableMode == 1 ? "run_element_detail_from_big_element_on_main_2x" : "run_element_detail_from_big_element_on_main_4x", String.valueOf(selectedElement.getElement().number)));
                openElementDetail(selectedElement);
            }
        });

        // The list index is the atomic number minus one. Every later lookup uses
        // elements.get(atomicNumber - 1).
        ArrayList<Element> elements = new ArrayList<Element>(118);
        // These codes must match the cases in getTypeLayoutId, which maps each one to its legend
        // entry.
        final int TYPE_OTHER_NONMETALS = 0;
        final int TYPE_NOBLE_GASES = 1;
        final int TYPE_HALOGENS = 2;
        final int TYPE_METALLOIDS = 3;
        final int TYPE_POST_TRANSITION_METALS = 4;
        final int TYPE_TRANSITION_METALS = 5;
        final int TYPE_LANTHANOIDS = 6;
        final int TYPE_ACTINOIDS = 7;
        final int TYPE_ALKALINE_EARTH_METALS = 8;
        final int TYPE_ALKALI_METALS = 9;

        Integer[] nonmetalsArray = {1, 6, 7, 8, 15, 16, 34};
        List<Integer> nonmetalsList = new ArrayList<Integer>(Arrays.asList(nonmetalsArray));

        Integer[] alkaliMetalsArray = {3, 11, 19, 37, 55, 87};
        List<Integer> alkaliMetalsList = new ArrayList<Integer>(Arrays.asList(alkaliMetalsArray));

        Integer[] alkalineEarthMetalsArray = {4, 12, 20, 38, 56, 88};
        List<Integer> alkalineEarthMetalsList = new ArrayList<Integer>(Arrays.asList(alkalineEarthMetalsArray));

        Integer[] metalloidsArray = {5, 14, 32, 33, 51, 52, 84};
        List<Integer> metalloidsList = new ArrayList<Integer>(Arrays.asList(metalloidsArray));

        Integer[] nobleGasesArray = {2, 10, 18, 36, 54, 86, 118};
        List<Integer> nobleGasesList = new ArrayList<Integer>(Arrays.asList(nobleGasesArray));

        Integer[] halogensArray = {9, 17, 35, 53, 85, 117};
        List<Integer> halogenList = new ArrayList<Integer>(Arrays.asList(halogensArray));

        Integer[] postTransitionMetalsArray = {13, 31, 49, 50, 81, 82, 83, 113, 114, 115, 116};
        List<Integer> postTransitionMetalsList = new ArrayList<Integer>(Arrays.asList(postTransitionMetalsArray));

        // The lists are checked in order and the first match wins. The explicit lists and ranges
        // together cover every number from 1 to 118, so type is always set before it is used. For
        // example, 57 matches none of the lists and falls into the 57–71 range, giving
        // TYPE_LANTHANOIDS.
        for (int i = 0, type = -1, atomicNumber = -1; i < 118; i++) {

            atomicNumber = i + 1;

            if (nonmetalsList.contains(atomicNumber)) {
                type = TYPE_OTHER_NONMETALS;
            } else if (alkaliMetalsList.contains(atomicNumber)) {
                type = TYPE_ALKALI_METALS;
            } else if (alkalineEarthMetalsList.contains(atomicNumber)) {
                type = TYPE_ALKALINE_EARTH_METALS;
            } else if (metalloidsList.contains(atomicNumber)) {
                type = TYPE_METALLOIDS;
            } else if (nobleGasesList.contains(atomicNumber)) {
                type = TYPE_NOBLE_GASES;
            } else if (halogenList.contains(atomicNumber)) {
                type = TYPE_HALOGENS;
            } else if (postTransitionMetalsList.contains(atomicNumber)) {
                type = TYPE_POST_TRANSITION_METALS;
            } else if ((atomicNumber >= 21 && atomicNumber <= 30) || (atomicNumber >= 39 && atomicNumber <= 48) || (atomicNumber >= 72 && atomicNumber <= 80) || (atomicNumber >= 104 && atomicNumber <= 112)) {
                type = TYPE_TRANSITION_METALS;
            } else if (atomicNumber >= 57 && atomicNumber <= 71) {
                type = TYPE_LANTHANOIDS;
            } else if (atomicNumber >= 89 && atomicNumber <= 103) {
                type = TYPE_ACTINOIDS;
            }

            // This passes the zero-based index i, not atomicNumber.
            elements.add(new Element(i, type));
        }

        margin = getResources().getDimensionPixelSize(R.dimen.main_margin_standard);
        // In mode 1 both the margin and the cell size are halved. For example, a 40 px cell
        // dimension becomes a 20 px cell.
        margin = tableMode == 1 ? margin / 2 : margin;

        cellSize = getResources().getDimensionPixelSize(R.dimen.cell_size);
        cellSize = tableMode == 1 ? cellSize / 2 : cellSize;

        // labelSize is not halved. It is the width of period labels and the height of group
        // headers.
        labelSize = getResources().getDimensionPixelSize(R.dimen.text_size_group_period_widht_or_height);

        // create table in UI
        mainTable = (RelativeLayout) getActivity().findViewById(R.id.rlMainTable);
        tableScrollView = (TwoDScrollView) getActivity().findViewById(R.id.svMainTable);

        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The table is centered inside mainTable.
        p2.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        LinearLayout tableLayout = new LinearLayout(getActivity());

        tableLayout.setLayoutParams(p2);
        tableLayout.setOrientation(LinearLayout.VERTICAL);
        // Right gravity keeps the narrower f-block rows flush with the right edge of the wider
        // rows.
        tableLayout.setGravity(Gravity.RIGHT);

        // group headers
        tableLayout.addView(createGroupHeaderRow());

        // table body
        LinearLayout.LayoutParams p;
        p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout firstRowsLayout = new LinearLayout(getActivity());
        firstRowsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        firstRowsLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Bottom gravity lines up the shorter columns with the bottom of the three-cell columns 1
        // and 18, so periods 2 and 3 share one baseline.
        firstRowsLayout.setGravity(Gravity.BOTTOM);

        tableLayout.addView(firstRowsLayout);

        // Atomic numbers for periods 1–3, read top to bottom and left to right: column 1 takes
        // three entries, column 2 takes two, the five p-block columns take two each, and column 18
        // takes three. That is 18 entries, and k ends at 18.
        int[] firstTwoColumns = {1, 3, 11, 4, 12, 5, 13, 6, 14, 7, 15, 8, 16, 9, 17, 2, 10, 18};
        int k = 0;

        LinearLayout line = new LinearLayout(getActivity());
        line.setLayoutParams(p);
        line.setOrientation(LinearLayout.VERTICAL);
        firstRowsLayout.addView(line);

        // The period labels for 1–3 sit in their own vertical strip at the left.
        for (int i = 1; i < 4; i++) {
            // period labels
            line.addView(createPeriodLabel(i));
        }

        line = new LinearLayout(getActivity());
        line.setLayoutParams(p);
        line.setOrientation(LinearLayout.VERTICAL);
        firstRowsLayout.addView(line);

        for (int i = 1; i < 4; i++, k++) {
            int atomicNumber = firstTwoColumns[k];

            ElementCell el = new ElementCell(getActivity(), cellSize, elements.get(atomicNumber - 1));
            el.setTag(atomicNumber);
            el.setOnClickListener(this);

            line.addView(el);
        }

        line = new LinearLayout(getActivity());
        line.setLayoutParams(p);
        line.setOrientation(LinearLayout.VERTICAL);
        firstRowsLayout.addView(line);

        // Column 2 has no period-1 cell. Bottom gravity pushes its two cells down to rows 2 and 3.
        for (int i = 1; i < 3; i++, k++) {
            int atomicNumber = firstTwoColumns[k];

            ElementCell el = new ElementCell(getActivity(), cellSize, elements.get(atomicNumber - 1));
            el.setTag(atomicNumber);
            el.setOnClickListener(this);

            line.addView(el);
        }

        // filler
        LinearLayout filler = new LinearLayout(getActivity());
        // The weighted filler takes all the spare width between column 2 and column 13, standing
        // in for the empty d-block columns of periods 1–3.
        LinearLayout.LayoutParams layP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layP.setMargins(margin * 2, margin * 2, margin * 2, margin * 2);
        layP.weight = 1f;

        filler.setLayoutParams(layP);
        filler.setOrientation(LinearLayout.HORIZONTAL);
        firstRowsLayout.addView(filler);

        // This builds the five columns for groups 13–17, reading k from 5 to 14.
        for (int i = 1; i < 6; i++) {
            line = new LinearLayout(getActivity());
            line.setLayoutParams(p);
            line.setOrientation(LinearLayout.VERTICAL);
            firstRowsLayout.addView(line);

            for (int j = 1; j < 3; j++, k++) {
                int atomicNumber = firstTwoColumns[k];
                ElementCell el = new ElementCell(getActivity(), cellSize, elements.get(atomicNumber - 1));
                el.setTag(atomicNumber);
                el.setOnClickListener(this);

                line.addView(el);
            }
        }

        line = new LinearLayout(getActivity());
        line.setLayoutParams(p);
        line.setOrientation(LinearLayout.VERTICAL);
        firstRowsLayout.addView(line);

        // Column 18 reads k from 15 to 17 (helium, neon and argon), leaving k at 18. The k++ that
        // follows moves it to 19, the first number of period 4.
        for (int i = 1; i < 4; i++, k++) {
            int atomicNumber = firstTwoColumns[k];

            ElementCell el = new ElementCell(getActivity(), cellSize, elements.get(atomicNumber - 1));
            el.setTag(atomicNumber);
            el.setOnClickListener(this);

            line.addView(el);
        }

        // other rows
        k++;
        // lanthanoidFlag flips once, after the main body has passed 118 and k restarts at 57. Until then,
        // reaching 57 or 89 draws a placeholder and jumps k ahead. Afterwards those same values
        // are real lanthanoid and actinoid cells.
        boolean lanthanoidFlag = false;
        // Trace of k: period 4 takes 19–36 and period 5 takes 37–54. Period 6 takes 55 and 56,
        // puts a placeholder at 57 and jumps to 72–86. Period 7 takes 87 and 88, puts a
        // placeholder at 89 and jumps to 104–118, leaving k at 119. Row 8 is a half-height spacer.
        // Row 9 restarts k at 57 for 57–71, and row 10 skips from 72 to 89 for 89–103.
        for (int i = 4; i <= 10; i++) {

            // i counts visual rows, not periods. Rows 4–7 are periods, row 8 is the gap, and rows
            // 9 and 10 hold the lanthanoids and actinoids.
            if (i != 8) {

                line = new LinearLayout(getActivity());
                line.setLayoutParams(p);
                line.setOrientation(LinearLayout.HORIZONTAL);
                tableLayout.addView(line);

                // the lanthanoid and actinoid rows start three columns in
                int firstColumn = i == 9 || i == 10 ? 3 : 0;
                for (int j = firstColumn; j < 19; j++) {
                    // Column 0, or column 3 in the f-block rows, takes a period label or a filler.
                    // Every later column takes a cell, giving 18 cells in period rows and 15 in
                    // f-block rows.
                    if (j > firstColumn) {

                        if (!lanthanoidFlag) {
                            if (k == 57) {
                                // The placeholder reuses the data for element 57 but gets no tag
                                // and no click listener, so findViewWithTag never returns it and
                                // clicking it does nothing.
                                ElementCell el = new ElementCell(getActivity(), cellSize, elements.get(56), true);
                                line.addView(el);

                                // This skips the lanthanoids in the main body. They are drawn
                                // later in row 9.
                                k = 72;
                                continue;
                            } else if (k == 89) {
                                ElementCell el = new ElementCell(getActivity(), cellSize, elements.get(88), true);
                                line.addView(el);

                                k = 104;
                                continue;
                            }
                        }

                        int atomicNumber;
                        // This is reached only after period 7 ends, which is what lets row 9
                        // restart at 57.
                        if (k > 118) {
                            k = 57;
                            lanthanoidFlag = true;
                        }

                        // The lanthanoid row ends at 71. The row-10 loop then sees 72 and moves k
                        // to the actinoids, starting at 89.
                        if (lanthanoidFlag && k == 72) {
                            k = 89;
                        }
                        atomicNumber = k++;

                        ElementCell el = new ElementCell(getActivity(), cellSize, elements.get(atomicNumber - 1));
                        // The boxed Integer tag is what scrollToCurrentElement looks up and what
                        // onClick saves to preferences.
                        el.setTag(atomicNumber);
                        el.setOnClickListener(this);

                        line.addView(el);
                    } else {
                        // Period labels appear only on rows 4–7. The f-block rows get a weighted
                        // filler instead, which pushes their 15 cells to the right.
                        if (j == 0 && !(i == 9 || i == 10)) {
                            line.addView(createPeriodLabel(i));
                        } else {
                            View fillerLayout = new View(getActivity());
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, cellSize);
                            lp.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                            lp.weight = 1f;

                            fillerLayout.setLayoutParams(lp);

                            line.addView(fillerLayout);
                        }
                    }
                }
            } else {
                View spaceLayout = new View(getActivity());
                // A gap of half a cell separates the main body from the f-block rows.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, cellSize / 2);
                spaceLayout.setLayoutParams(lp);

                tableLayout.addView(spaceLayout);
            }
        }

        // Only now is the table attached to mainTable. Every tag lookup and position walk below
        // relies on the views being under mainTable.
        mainTable.addView(tableLayout);

    }

    private void scrollToCurrentElement() {
        // The default is element 1. The lookup finds only cells that carry a tag, and a saved
        // number from 1 to 118 always matches one of them.
        final ElementCell currentElement = (ElementCell) mainTable.findViewWithTag(prefs.getInt("CURRENT_ELEMENT", 1));
        // Re-clicking the cell that is already selected would open the detail screen, so the click
        // and the scroll happen only when the saved element differs from the current selection.
        if(selectedElement == null || currentElement.getElement().number != selectedElement.getElement().number) {
            // performClick runs onClick, which selects the cell, fills the panel and saves the
            // number again.
            currentElement.performClick();

            // The scroll is posted so it runs after the current callback. The cell's offsets are
            // read then, not during this call.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int x = absoluteLeft(currentElement);
                    int y = absoluteTop(currentElement);

                    // The element is placed about a third of the way in from the top-left of the
                    // viewport. For example, x = 900 in a 600-pixel-wide view gives destX = 700.
                    int destX = x - (tableScrollView.getWidth() / 3);
                    int destY = y - (tableScrollView.getHeight() / 3);

                    tableScrollView.scrollTo(destX, destY);
                }
            });
        }
    }

    /**
     * This adds up left offsets up the parent chain until it reaches a direct child of mainTable,
     * giving an x coordinate relative to mainTable. v must be a descendant of mainTable.
     */
    private int absoluteLeft(View v) {
        if (v.getParent() == mainTable) {
            return v.getLeft();
        } else {
            return v.getLeft() + absoluteLeft((View) v.getParent());
        }
    }

    /**
     * This is the vertical counterpart of absoluteLeft, with the same precondition.
     */
    private int absoluteTop(View v) {
        if (v.getParent() == mainTable) {
            return v.getTop();
        } else {
            return v.getTop() + absoluteTop((View) v.getParent());
        }
    }

    private TextView createPeriodLabel(int period) {
        // The label is labelSize wide and cellSize tall, so it stays aligned with the row of cells
        // beside it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(labelSize, cellSize);
        params.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);

        TextView tv = new TextView(getActivity());
        tv.setText(Integer.toString(period));
        // onClick finds this label again through the tag "tvPeriod" plus the period string from
        // the element's resources. Those strings must be the bare numbers.
        tv.setTag("tvPeriod" + period);
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(typeface);

        // Mode 1 uses the smaller "nano" header text size.
        int resId = tableMode != 1 ? R.dimen.text_size_group_period_header : R.dimen.text_size_group_period_header_nano;
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(resId));

        tv.setTextColor(Color.BLACK);
        tv.setLayoutParams(params);

        return tv;
    }

    /**
     * This returns one cell-wide header for each group 1–18, after a labelSize square that sits
     * above the period-label column.
     */
    private LinearLayout createGroupHeaderRow() {
        LinearLayout.LayoutParams paramsGroupHeaderRow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout groupHeaderRow = new LinearLayout(getActivity());
        groupHeaderRow.setLayoutParams(paramsGroupHeaderRow);
        groupHeaderRow.setOrientation(LinearLayout.HORIZONTAL);

        // The same params objects are shared by every header view. That works here because none of
        // them is changed after the views are added.
        LinearLayout.LayoutParams firstColumnAtCell = new LinearLayout.LayoutParams(cellSize, labelSize);
        LinearLayout.LayoutParams firstColumnSquared = new LinearLayout.LayoutParams(labelSize, labelSize);
        firstColumnAtCell.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        firstColumnSquared.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);

        for (int i = 0; i < 19; i++) {
            if (i > 0) {
                TextView tv = new TextView(getActivity());

                // The headers read string resources group1 through group18, looked up by name at
                // run time.
                String groupName = getString(getResources().getIdentifier("group" + i, "string", getActivity().getPackageName()));
                tv.setText(groupName);
                // The tag uses the displayed group text. An element's group string must match that
                // text exactly to be found in onClick.
                tv.setTag("tvGroup" + groupName);
                tv.setGravity(Gravity.CENTER);
                tv.setTypeface(typeface);

                int resId = tableMode != 1 ? R.dimen.text_size_group_period_header : R.dimen.text_size_group_period_header_nano;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(resId));

                tv.setTextColor(Color.BLACK);
                tv.setLayoutParams(firstColumnAtCell);

                groupHeaderRow.addView(tv);

            } else {
                View firstColumnView = new View(getActivity());
                firstColumnView.setLayoutParams(firstColumnSquared);

                groupHeaderRow.addView(firstColumnView);
            }
        }
        return groupHeaderRow;
    }

    /**
     * The detail activity receives the element's number and type code as extras.
     */
    private void openElementDetail(View v) {
        ElementCell el = (ElementCell) v;

        Intent i = new Intent(getActivity(), ElementDetail.class);
        i.putExtra("number", el.getElement().number);
        i.putExtra("type", el.getElement().type);

        startActivity(i);
    }

    /**
     * This adds up top offsets until it reaches a direct child of legendLayout, giving a scroll
     * offset within the legend. A null view gives 0.
     */
    private int legendTop(View v) {
        if (v == null) return 0;
        else if (v.getParent() == legendLayout) return v.getTop();
        else return v.getTop() + legendTop((View) v.getParent());
    }

    @Override
    public void onClick(final View v) {
        // Every view registered with this listener is an ElementCell. Placeholders are never
        // registered.
        final ElementCell el = (ElementCell) v;
        if (selectedElement != null) {
            // A second click on the selected cell opens its detail screen and leaves the selection
            // unchanged.
            if (el.getElement().number == selectedElement.getElement().number) {
                // open detail activity
                Analytics.send(Analytics.createEvent("ux", tableMode == 1 ? "run_element_detail_from_element_on_main_2x" : "run_element_detail_from_element_on_main_4x", String.valueOf(el.getElement().number)));
                openElementDetail(el);
                return;
            } else {
                // The previous cell loses its highlight and its long-click handler, so only the
                // selected cell opens details on a long press.
                selectedElement.setActivated(false);
                selectedElement.setOnLongClickListener(null);

                // This clears the border on the previous element's legend entry. It assumes that
                // every type code has a matching legend view.
                View previousElementTypeLayout = getActivity().findViewById(getTypeLayoutId(selectedElement.getElement().type));
                previousElementTypeLayout.setBackgroundResource(0);
            }
        }

        el.setActivated(true);

        final View currentElementTypeLayout = getActivity().findViewById(getTypeLayoutId(el.getElement().type));
        currentElementTypeLayout.setBackgroundResource(R.drawable.border_type_selected);

        // The legend scroll is posted so it runs after this click handler returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                int t = legendTop(currentElementTypeLayout);
                ((ScrollView) getActivity().findViewById(R.id.svLegend)).smoothScrollTo(0, t);
            }
        });

        // A long press opens the detail screen directly, but only on the selected cell.
        el.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Analytics.send(Analytics.createEvent("ux", tableMode == 1 ? "run_element_detail_from_long_element_on_main_2x" : "run_element_detail_from_long_element_on_main_4x", String.valueOf(((ElementCell) v).getElement().number)));
                openElementDetail(v);
                return true;
            }
        });

        // All element text comes from string resources named element_<number>_<field>, for example
        // element_26_symbol.
        String prefix = "element_" + el.getElement().number + "_";

        String group = getString(getResources().getIdentifier(prefix + "group", "string", getActivity().getPackageName()));
        String period = getString(getResources().getIdentifier(prefix + "period", "string", getActivity().getPackageName()));

        // Both header labels are reset before the new ones are marked, so at most one group label
        // and one period label are bold.
        if (selectedGroupView != null) {
            selectedGroupView.setBackgroundResource(0);
            selectedGroupView.setTypeface(typeface);
        }

        if (selectedPeriodView != null) {
            selectedPeriodView.setBackgroundResource(0);
            selectedPeriodView.setTypeface(typeface);

        }

        // Elements whose group string equals the groupna resource do not highlight a group header.
        if (!group.equals(getString(R.string.groupna))) {
            TextView selectedGroupView = (TextView) mainTable.findViewWithTag("tvGroup" + group);
            selectedGroupView.setBackgroundResource(R.drawable.border_period_and_group);
            selectedGroupView.setTypeface(boldTypeface);

            this.selectedGroupView = selectedGroupView;
        }

        TextView selectedPeriodView = (TextView) mainTable.findViewWithTag("tvPeriod" + period);
        selectedPeriodView.setBackgroundResource(R.drawable.border_period_and_group);
        selectedPeriodView.setTypeface(boldTypeface);

        this.selectedPeriodView = selectedPeriodView;

        // getBackgroundResource(false) supplies the panel background for the element's type.
        bigElementPanel.setBackgroundResource(el.getElement().getBackgroundResource(false));

        ((TextView) bigElementPanel.findViewById(R.id.tvGroupPeriodBlock)).setText(getString(getResources().getIdentifier(prefix + "group", "string", getActivity().getPackageName())) + ", " + getString(getResources().getIdentifier(prefix + "period", "string", getActivity().getPackageName())) + ", " + getString(getResources().getIdentifier(prefix + "block", "string", getActivity().getPackageName())));
        ((TextView) bigElementPanel.findViewById(R.id.tvBigAtomicNumber)).setText(getResources().getIdentifier(prefix + "atomic_number", "string", getActivity().getPackageName()));
        ((TextView) bigElementPanel.findViewById(R.id.tvBigSymbol)).setText(getResources().getIdentifier(prefix + "symbol", "string", getActivity().getPackageName()));
        ((TextView) bigElementPanel.findViewById(R.id.tvBigElementName)).setText(getResources().getIdentifier(prefix + "name", "string", getActivity().getPackageName()));
        ((TextView) bigElementPanel.findViewById(R.id.tvBigElementAtomicWeight)).setText(getResources().getIdentifier(prefix + "atomic_weight", "string", getActivity().getPackageName()));

        // The field name "eletrons_per_shell" must match the resource names as spelled. Spaces
        // become hyphens, so "2 8 1" is shown as "2-8-1".
        String elec = getString(getResources().getIdentifier(prefix + "eletrons_per_shell", "string", getActivity().getPackageName()));
        elec = elec.replace(" ", "-");
        ((TextView) bigElementPanel.findViewById(R.id.tvBigElementElectronsPerShell)).setText(elec);

        // This is assigned only after the panel is filled. The earlier comparison relies on it
        // still holding the previous cell at that point.
        selectedElement = el;

        SharedPreferences.Editor editor = ((PeriodicTable) getActivity()).preferences.edit();
        // The cell's Integer tag is saved so that onResume can restore and scroll to this element.
        // commit writes the change synchronously.
        editor.putInt("CURRENT_ELEMENT", (Integer) selectedElement.getTag());
        editor.commit();
    }

    // type codes are the ones assigned in onActivityCreated
    public int getTypeLayoutId(int type) {
        // A type with no matching case returns -1.
        int result = -1;
        switch (type) {
            case 7: {
                result = R.id.llTypeActinoids;
                break;
            }
            case 9: {
                result = R.id.llTypeAlkaliMetals;
                break;
            }
            case 8: {
                result = R.id.llTypeAlkalineEarthMetals;
                break;
            }
            case 2: {
                result = R.id.llTypeHalogens;
                break;
            }
            case 6: {
                result = R.id.llTypeLanthanoids;
                break;
            }
            case 3: {
                result = R.id.llTypeMetalloids;
                break;
            }
            case 1: {
                result = R.id.llTypeNobleGases;
                break;
            }
            case 0: {
                result = R.id.llTypeOtherNonmetals;
                break;
            }
            case 4: {
                result = R.id.llTypePostTransitionMetals;
                break;
            }
            case 5: {
                result = R.id.llTypeTransitionMetals;
                break;
            }
        }
        return result;
    }

}
