/*
 * Builds a classic 18-column periodic table out of Android views at runtime, sizes every cell from
 * the screen, and keeps one element selected at a time. onActivityCreated assigns each of the 118
 * elements a type code and builds a group header row. It then builds a top block of columns for
 * periods 1–3, with a big-element panel and a legend in the gap, and finally rows for periods 4–7
 * and the two f-block rows. Each clickable cell is tagged with its atomic number, which onClick
 * uses to highlight the cell, its group and period headers and its legend entry, to fill the big
 * panel, and to save the number under "CURRENT_ELEMENT". onResume re-selects the saved number
 * through selectSavedElement, so the table has to exist before the first resume. A second tap, a
 * long press on the selected cell, or a tap on the big panel opens ElementDetail.
 */
package galnolix.apps.periodictable.hd;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class PeriodicTableClassicFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Root container from the inflated layout; every findViewWithTag lookup for cells and headers
	 * searches beneath it.
	 */
	private RelativeLayout	mainTable			= null;
	/**
	 * Headers currently shown in bold with a border; onClick resets them before highlighting the
	 * new element's group and period.
	 */
	private TextView selectedPeriodView, selectedGroupView;
	private SharedPreferences	preferences			= null;
	/**
	 * Null until the first click; selections are compared by element number, not by view identity.
	 */
	private ElementCell selectedElement;
	private LinearLayout bigElementView;
	/**
	 * Mini margin in pixels, read in onActivityCreated; createIsotopesTip reads it, so it must run
	 * after that assignment.
	 */
	private int margin = -1;
	/**
	 * Static, so they are shared by every instance and filled with platform defaults only when
	 * still null.
	 */
	public static Typeface normalTypeface = null;
	public static Typeface boldTypeface = null;
	
	public PeriodicTableClassicFragment() {}

    /**
     * The cast means this fragment can only be attached to a PeriodicTable activity; any other
     * host throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((PeriodicTable) activity).updateTitle(0);
    }
    public static PeriodicTableClassicFragment newInstance()
    {
    	return new PeriodicTableClassicFragment();
    }

    /**
     * Runs after onActivityCreated has built the table, so the saved selection can be found by tag
     * here.
     */
    @Override
	public void onResume()
	{
		super.onResume();
		selectSavedElement();
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	return inflater.inflate(R.layout.periodic_table_classic_fragment, container, false);
    }
    
    /**
     * Builds the whole table once; nothing here runs again on resume.
     */
    @Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		preferences = ((PeriodicTable)getActivity()).preferences;
		
		if(normalTypeface == null)
			normalTypeface = Typeface.DEFAULT;
		if(boldTypeface == null)
			boldTypeface = Typeface.DEFAULT_BOLD;
		
		// Indexed by atomic number minus one, so element n is always elements.get(n - 1).
		ArrayList <Element> elements = new ArrayList<Element>(118);
		Integer[] nonmetals = {1,6,7,8,15,16,34};
		Integer[] alkaliMetals = {3,11,19,37,55,87};
		Integer[] alkalineEarthMetals = {4,12,20,38,56,88};
		Integer[] metalloids = {5,14,32,33,51,52,84};
		Integer[] nobleGases = {2,10,18,36,54,86,118};
		Integer[] halogens = {9,17,35,53,85,117};
		Integer[] postTransitionMetals = {13,31,49,50,81,82,83,113,114,115,116};
		// Codes used: 0 nonmetals, 1 noble gases, 2 halogens, 3 metalloids, 4 post-transition
		// metals, 5 transition metals, 6 lanthanoids, 7 actinoids, 8 alkaline earth metals, 9
		// alkali metals; getTypeViewId must keep the same mapping.
		int eType = -1;
		
		for(int i = 0; i < 118; i++)
		{
			int elementNumber = i + 1;
			
			// The lists are checked before the number ranges, so an element in a list never
			// reaches the range tests. Numbers in no list fall through to the ranges; for example
			// 57 ends up as 6 and 104 as 5. Every number from 1 to 118 matches exactly one branch.
			// Because eType lives outside the loop, a number left out of every branch would
			// inherit the previous element's code.
			if(Arrays.asList(nonmetals).contains(elementNumber))
				eType = 0;
			else
				if(Arrays.asList(alkaliMetals).contains(elementNumber))
					eType = 9;
				else
					if(Arrays.asList(alkalineEarthMetals).contains(elementNumber))
						eType = 8;
					else
						if(Arrays.asList(metalloids).contains(elementNumber))
							eType = 3;
						else
							if(Arrays.asList(nobleGases).contains(elementNumber))
								eType = 1;
							else
								if(Arrays.asList(halogens).contains(elementNumber))
									eType = 2;
								else
									if(Arrays.asList(postTransitionMetals).contains(elementNumber))
										eType = 4;
									else
										if(elementNumber >= 21 && elementNumber <= 30 || elementNumber >= 39 && elementNumber <= 48 || elementNumber >= 72 && elementNumber <= 80 || elementNumber >= 104 && elementNumber <= 112)
											eType = 5;
										else
											if(elementNumber >= 57 && elementNumber <= 71)
												eType = 6;
											else
												if(elementNumber >= 89 && elementNumber <= 103)
													eType = 7;
			
			// The constructor gets the zero-based index i, not the atomic number.
			elements.add(new Element(i, eType));
		}
		
		// Action bar height in pixels comes from the theme attribute; it falls back to 0 if the
		// attribute is missing.
		TypedArray styledAttributes = getActivity().getTheme().obtainStyledAttributes(R.style.Theme_AppCompat_Light, new int[] {R.attr.actionBarSize});
		int actionBarSize = styledAttributes.getDimensionPixelSize(0, 0);
		styledAttributes.recycle();
		
		int mainMargin = getResources().getDimensionPixelSize(R.dimen.old_main_margin_standard);

		margin = getResources().getDimensionPixelSize(R.dimen.old_mini_margin);
		
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int mainTableWidth, displayHeight, mainTableHeight;
		
		// Display.getSize exists from API 13; older devices use the deprecated getHeight and
		// getWidth.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			Point point = new Point();
		    display.getSize(point);
		    // The action bar and margins are subtracted below.
		    displayHeight = point.y;
		    mainTableWidth = point.x;
		}
		else
		{
			displayHeight = display.getHeight();
		    mainTableWidth = display.getWidth();
		}
		
		mainTableWidth = mainTableWidth - (mainMargin * 2);
		// Height left for ten cell rows once the outer margins, the action bar and a further 20 px
		// are removed.
		mainTableHeight = displayHeight - (mainMargin * 2) - actionBarSize - 20;
		
		int ratio = 10;
		
		// Each row of 18 cells needs 18 full cells, a half-cell period header, and 2 px for each
		// of 19 columns. For example, 1280x800 with a 16 px margin and a 64 px action bar gives a
		// width of 1248 and a height of 684, so the size starts at 68. A size of 68 needs 1296 px,
		// which is too wide, so the loop steps down to 64, which needs 1222 px and fits.
		int atomicCellSize = mainTableHeight / ratio;
		
		// Largest even cell size whose table still fits the available width
		while(atomicCellSize % 2 != 0 || atomicCellSize * 18 + 1 * (atomicCellSize / 2) + 19 * 2 >= mainTableWidth)
			atomicCellSize -= 1;
		
		// The table width is shrunk to exactly what the chosen cell size needs, so centering
		// leaves no slack inside it.
		mainTableWidth = atomicCellSize * 18 + 1 * (atomicCellSize / 2) + 19 * 2;

		mainTable = (RelativeLayout) getActivity().findViewById(R.id.rlMainTable);
		RelativeLayout.LayoutParams rlpMainTable = new RelativeLayout.LayoutParams(mainTableWidth, LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE for a verb rule such as CENTER_IN_PARENT.
		rlpMainTable.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		LinearLayout mainTableContent = new LinearLayout(getActivity());
		mainTableContent.setLayoutParams(rlpMainTable);
		mainTableContent.setOrientation(LinearLayout.VERTICAL);
		
		// Cabeceras de periodos 1 al 3, columnas 1 y 2, elemento grande y leyenda
		LinearLayout ll1 = null;
		LinearLayout ll2 = null;
		LinearLayout ll3 = null;
		LinearLayout ll4 = null;
		
		int[] orderedElements = null;
		int counterHeaderPeriods = 0;
		int counterOrderedElements = 0;
		int actualElementNumber = -1;
			
		LinearLayout.LayoutParams layoutParamMainRow = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		mainTableContent.addView(createGroupHeaderRow(atomicCellSize));
		
		LinearLayout llColumns = new LinearLayout(getActivity());
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llColumns.setLayoutParams(layoutParam);
		llColumns.setOrientation(LinearLayout.HORIZONTAL);
		// Bottom gravity lines up the two-cell columns (groups 2 and 13–17) with periods 2–3,
		// leaving their period-1 slot empty.
		llColumns.setGravity(Gravity.BOTTOM);
		mainTableContent.addView(llColumns);
		
		ll1 = new LinearLayout(getActivity());
		ll1.setLayoutParams(layoutParamMainRow);
		ll1.setOrientation(LinearLayout.VERTICAL);
		llColumns.addView(ll1);			
		for(counterHeaderPeriods = 1; counterHeaderPeriods < 4; counterHeaderPeriods++)
			ll1.addView(this.createPeriodHeader(atomicCellSize, counterHeaderPeriods));
			
		actualElementNumber = 0;

		// Top-block atomic numbers in column order: group 1 down (1,3,11), group 2 (4,12), groups
		// 13–17 in pairs, then group 18 (2,10,18). actualElementNumber walks this array; the four
		// loops below use all 18 entries in sequence.
		orderedElements = new int[] {1,3,11,4,12,5,13,6,14,7,15,8,16,9,17,2,10,18};
		
		ll2 = new LinearLayout(getActivity());
		ll2.setLayoutParams(layoutParamMainRow);
		ll2.setOrientation(LinearLayout.VERTICAL);
		llColumns.addView(ll2);

		for(counterOrderedElements = 1; counterOrderedElements < 4; counterOrderedElements++)
		{
			int currentElementNumber = orderedElements[actualElementNumber];
			ElementCell elementCell = new ElementCell(getActivity(), atomicCellSize, elements.get(currentElementNumber - 1));
			// The tag is a boxed Integer atomic number; selectSavedElement and the saved
			// preference both depend on it.
			elementCell.setTag(currentElementNumber);
			elementCell.setOnClickListener(this);
			ll2.addView(elementCell);
			actualElementNumber += 1;
		}
		
		ll3 = new LinearLayout(getActivity());
		ll3.setLayoutParams(layoutParamMainRow);
		ll3.setOrientation(LinearLayout.VERTICAL);
		llColumns.addView(ll3);
		
		for(counterOrderedElements = 1; counterOrderedElements < 3; counterOrderedElements++)
		{
			int currentElementNumber = orderedElements[actualElementNumber];
			ElementCell elementCell = new ElementCell(getActivity(), atomicCellSize, elements.get(currentElementNumber - 1));
			elementCell.setTag(currentElementNumber);
			elementCell.setOnClickListener(this);
			ll3.addView(elementCell);
			actualElementNumber += 1;
		}

		ll4 = new LinearLayout(getActivity());
		// Zero width with weight 1 lets this column take all the width left between group 2 and
		// group 13, giving room for the big panel and the legend.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(2*mainMargin, 2*mainMargin, 2*mainMargin, 2*mainMargin);
		layoutParams.weight = 1.0f;
		ll4.setLayoutParams(layoutParams);
		ll4.setOrientation(LinearLayout.HORIZONTAL);
		llColumns.addView(ll4);
		
		// Inflated without a parent, so its layout params are set explicitly below.
		bigElementView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.element_big_classic, null);
		bigElementView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Uses selectedElement, which selectSavedElement sets through a click on resume
				// before the panel can normally be tapped.
				Analytics.send(Analytics.createEvent("ux", "run_element_detail_from_big_element_on_main_classic", String.valueOf(selectedElement.getElement().number)));
				openElementDetail(selectedElement);
			}
				
			});
		LinearLayout.LayoutParams layoutparamBigView = new LinearLayout.LayoutParams(3*atomicCellSize, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutparamBigView.setMargins(0, 0, mainMargin, 0);
		bigElementView.setLayoutParams(layoutparamBigView);
		ll4.addView(bigElementView);
			
		LinearLayout legendView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.legend_classic, null);
		LinearLayout.LayoutParams layoutParamLegendView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParamLegendView.setMargins(mainMargin, 0, 0, 0);
		legendView.setLayoutParams(layoutParamLegendView);
		ll4.addView(legendView);
			
		// Bloques 1 al 5
		LinearLayout llAux = null;
		// Five columns for groups 13–17, two cells each, using entries 5 to 14 of orderedElements.
		for(counterHeaderPeriods = 1; counterHeaderPeriods < 6; counterHeaderPeriods++)
		{
			llAux = new LinearLayout(getActivity());
			llAux.setLayoutParams(layoutParamMainRow);
			llAux.setOrientation(LinearLayout.VERTICAL);
			llColumns.addView(llAux);
			for(counterOrderedElements = 1; counterOrderedElements < 3; counterOrderedElements++)
			{
				 int currentElementNumber = orderedElements[actualElementNumber];
				 ElementCell elementCell = new ElementCell(getActivity(), atomicCellSize, elements.get(currentElementNumber - 1));
				 elementCell.setTag(currentElementNumber);
				 elementCell.setOnClickListener(this);
				 llAux.addView(elementCell);
				 actualElementNumber += 1;
			}
		}
		
		// Columna 18
		ll4 = new LinearLayout(getActivity());
		ll4.setLayoutParams(layoutParamMainRow);
		ll4.setOrientation(LinearLayout.VERTICAL);
		llColumns.addView(ll4);
		// Group 18 takes the last three entries: 2, 10, 18.
		for(counterOrderedElements = 1; counterOrderedElements < 4; counterOrderedElements++)
		{
			int currentElementNumber = orderedElements[actualElementNumber];
			 ElementCell elementCell = new ElementCell(getActivity(), atomicCellSize, elements.get(currentElementNumber - 1));
			 elementCell.setTag(currentElementNumber);
			 elementCell.setOnClickListener(this);
			 ll4.addView(elementCell);
			 actualElementNumber += 1;
		}

		// Fin Columna 18
			
		// Filas 4 al 10
		LinearLayout.LayoutParams layoutParamMainRowHeight = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The top block used 18 elements, so numbering continues at 19 for period 4.
		int nextElementNumber = actualElementNumber + 1;
		boolean lanthanoidFlag = false;

		// Rows 4–7 are periods 4–7, 8 is the isotopes tip, and 9 and 10 are the lanthanoid and
		// actinoid rows. Trace: period 6 places 55 and 56, then a placeholder at 57 and jumps to
		// 72 through 86. Period 7 ends with 118. Row 9 turns 119 into 57 and sets lanthanoidFlag,
		// then places 57–71. Row 10 turns 72 into 89 and places 89–103.
		for(int h = 4; h <= 10; h++)
		{
			if (h == 8)
				mainTableContent.addView(this.createIsotopesTip(atomicCellSize));
			else
			{
				llAux = new LinearLayout(getActivity());
				llAux.setLayoutParams(layoutParamMainRowHeight);
				llAux.setOrientation(LinearLayout.HORIZONTAL);
				mainTableContent.addView(llAux);
				
				int startCounter = 0;
				
				if (h == 9 || h == 10)
					startCounter = 3;
				
				// Position 0 is the period header and positions 1–18 are cells. The f-block rows
				// start at 3, so position 3 becomes a spacer and positions 4–18 hold their 15
				// elements.
				for(int i = startCounter; i < 19; i++)
				{
					if(i > startCounter)
					{
						// The flag stops row 9 from turning its own 57 into another placeholder.
						if(!lanthanoidFlag)
						{
							if (nextElementNumber == 57)
							{
								// The placeholder cell gets no tag and no click listener, so it
								// can never be selected or restored from preferences.
								llAux.addView(new ElementCell(getActivity(), atomicCellSize, elements.get(56), true));
								nextElementNumber = 72;
								continue;
							}
							else if(nextElementNumber == 89)
							{
									llAux.addView(new ElementCell(getActivity(), atomicCellSize, elements.get(88), true));
									nextElementNumber = 104;
									continue;
							}
						}
						// Reached only at the first cell of row 9, after period 7 has ended on
						// 118.
						if(nextElementNumber > 118)
						{
							nextElementNumber = 57;
							lanthanoidFlag = true;
						}
							
						// In row 10, after 71 the sequence lands on 72; this redirects it to the
						// actinoids at 89.
						nextElementNumber =  lanthanoidFlag && nextElementNumber == 72 ? 89 : nextElementNumber;
							
						int currentElementNumber = nextElementNumber;
						nextElementNumber++;
							
						ElementCell elementCell = new ElementCell(getActivity(), atomicCellSize, elements.get(currentElementNumber - 1));
						elementCell.setTag(currentElementNumber);
						elementCell.setOnClickListener(this);
							
						llAux.addView(elementCell);
					}
					else
					{
						if (startCounter == 0)
						{
							TextView periodHeader = createPeriodHeader(atomicCellSize, h);
							llAux.addView(periodHeader);
						}
						else
						{
							View v= new View(getActivity());
							// Zero-width, weight-1 spacer that stands in for the leading columns
							// of an f-block row.
							LinearLayout.LayoutParams lpAux = new LinearLayout.LayoutParams(0, atomicCellSize);
							lpAux.setMargins(1, 1, 1, 1);
							lpAux.weight = 1.0f;
							v.setLayoutParams(lpAux);
							llAux.addView(v);
						}
					}
				}
			}
		}
			
		// The content is attached only once it is complete, so the layout is laid out a single
		// time.
		mainTable.addView(mainTableContent);
	}
    	
    /**
     * Defaults to element 1. The click is skipped when the saved cell is already selected, because
     * clicking the selected cell opens the detail screen instead of selecting it.
     */
    private void selectSavedElement()
	{
		int savedElement = preferences.getInt("CURRENT_ELEMENT", 1);
		// Integer tags match by equals, so the boxed int finds the cell tagged in
		// onActivityCreated.
		ElementCell savedCell = (ElementCell) mainTable.findViewWithTag(savedElement);
    	if(selectedElement == null || savedCell.getElement().number != selectedElement.getElement().number)
    		savedCell.performClick();
    }
    
	/**
	 * Half a cell wide and one cell tall; the tag "tvPeriod" plus the number is what onClick looks
	 * up from the element's period string.
	 */
	private TextView createPeriodHeader(int cellSize, int periodNumber)
	{
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cellSize / 2, cellSize);
		layoutParams.setMargins(1, 1, 1, 1);
	
		TextView periodHeader = new TextView(getActivity());
		periodHeader.setText(Integer.toString(periodNumber));
		periodHeader.setTag("tvPeriod" + periodNumber);
		periodHeader.setGravity(Gravity.CENTER);
		periodHeader.setTypeface(normalTypeface);
		periodHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.old_text_size_group_period_header));
		periodHeader.setTextColor(Color.BLACK);
		periodHeader.setLayoutParams(layoutParams);
		
		return periodHeader;
	}
	
	/**
	 * Position 0 is a blank half-cell above the period-header column. Positions 1–18 show the
	 * labels from the string resources group1 to group18.
	 */
	private LinearLayout createGroupHeaderRow(int cellSize)
	{
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout groupHeader = new LinearLayout(getActivity());
		groupHeader.setLayoutParams(layoutParams);
		groupHeader.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams layoutParamGroupText = new LinearLayout.LayoutParams(cellSize, cellSize / 2);
		LinearLayout.LayoutParams layoutParamDefault = new LinearLayout.LayoutParams(cellSize / 2, cellSize / 2);
		layoutParamGroupText.setMargins(1, 1, 1, 1);
		layoutParamDefault.setMargins(1, 1, 1, 1);
		
		TextView groupTV = null;
		
		for(int i = 0; i < 19; i++)
		{
			if(i > 0)
			{
				groupTV = new TextView(getActivity());
				String group = getString(getResources().getIdentifier("group" + i, "string", getActivity().getPackageName()));
				groupTV.setText(group);
				// The tag uses the label text, not the index, so each element_N_group string must
				// equal one of these labels exactly.
				groupTV.setTag("tvGroup" + group);
				groupTV.setGravity(Gravity.CENTER);
				groupTV.setTypeface(normalTypeface);
				groupTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.old_text_size_group_period_header));
				groupTV.setTextColor(Color.BLACK);
				groupTV.setLayoutParams(layoutParamGroupText);
				
				groupHeader.addView(groupTV);
			}
			else
			{
				View dummyView = new View(getActivity());
				dummyView.setLayoutParams(layoutParamDefault);
				groupHeader.addView(dummyView);
			}
		}
		
		return groupHeader;
	}
	
	/**
	 * Half a cell tall and right-aligned; the right margin is five times the mini margin, so
	 * margin must already be set.
	 */
	private BoldRobotoTextView createIsotopesTip(int atomicCellSize)
	{
		BoldRobotoTextView isotopesText = new BoldRobotoTextView(getActivity());
		isotopesText.setText(R.string.nostabled_isotopes_tip);
		isotopesText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		isotopesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.old_isotopes_tip));
		isotopesText.setTextColor(Color.BLACK);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, atomicCellSize / 2);
		layoutParams.setMargins(margin, margin, margin * 5, margin);
		isotopesText.setLayoutParams(layoutParams);
		
		return isotopesText;
	}
	
	/**
	 * The view must be an ElementCell; the detail activity receives the element's number and type
	 * code as extras.
	 */
	private void openElementDetail(View view)
	{
		ElementCell element = (ElementCell) view;
		Intent intent = new Intent(getActivity(), ElementDetail.class);
		intent.putExtra("number", element.getElement().number);
		intent.putExtra("type", element.getElement().type);
		startActivity(intent);
	}
	
	/**
	 * Handles taps on tagged element cells: it selects a new cell, or opens the detail screen if
	 * the cell is already selected.
	 */
	@Override
	public void onClick(View view)
	{
		ElementCell element = (ElementCell) view;
		if(selectedElement != null)
		{
			if(element.getElement().number == selectedElement.getElement().number)
			{
				Analytics.send(Analytics.createEvent("ux", "run_element_detail_from_element_on_main_classic", String.valueOf(element.getElement().number)));
				this.openElementDetail(element);
				return;
			}
			// Undoes the previous selection: its activated state, its long-press handler and the
			// border on its legend row.
			selectedElement.setActivated(false);
			selectedElement.setOnLongClickListener(null);
			getActivity().findViewById(this.getTypeViewId(selectedElement.getElement().type)).setBackgroundResource(0);
		}
		
		element.setActivated(true);
		getActivity().findViewById(this.getTypeViewId(element.getElement().type)).setBackgroundResource(R.drawable.border_type_selected);
		element.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View view)
			{
				Analytics.send(Analytics.createEvent("ux", "run_element_detail_from_long_element_on_main_classic", String.valueOf(((ElementCell) view).getElement().number)));
				openElementDetail(view);
				return true;
			}
			
		});
		// Per-element resources are found by name; element 26, for example, uses
		// "element_26_group" and "element_26_period".
		String elementPrefix = "element_" + element.getElement().number + "_";
		String groupNumber = getString(getResources().getIdentifier(elementPrefix + "group", "string", getActivity().getPackageName()));
		String periodNumber = getString(getResources().getIdentifier(elementPrefix + "period", "string", getActivity().getPackageName()));

		if(selectedGroupView != null)
		{
			selectedGroupView.setBackgroundResource(0);
			selectedGroupView.setTypeface(normalTypeface);
		}
		if(selectedPeriodView != null)
		{
			selectedPeriodView.setBackgroundResource(0);
			selectedPeriodView.setTypeface(normalTypeface);
		}
		// Elements whose group string equals groupna get no group highlight; the old one has
		// already been cleared above.
		if(!groupNumber.equals(getString(R.string.groupna)))
		{
			TextView groupView = (TextView) mainTable.findViewWithTag("tvGroup" + groupNumber);
			groupView.setBackgroundResource(R.drawable.border_period_and_group);
			groupView.setTypeface(boldTypeface);
			selectedGroupView = groupView;
		}
		// The period string must be one of 1–7 for a matching header to exist.
		TextView periodView = (TextView) mainTable.findViewWithTag("tvPeriod" + periodNumber);
		periodView.setBackgroundResource(R.drawable.border_period_and_group);
		periodView.setTypeface(boldTypeface);
		selectedPeriodView = periodView;
		
		bigElementView.setBackgroundResource(element.getElement().getBackgroundResource(false));
		((TextView) bigElementView.findViewById(R.id.tvBigAtomicNumber)).setText(getResources().getIdentifier(elementPrefix + "atomic_number", "string",
				getActivity().getPackageName()));
		((TextView) bigElementView.findViewById(R.id.tvBigSymbol)).setText(getResources().getIdentifier(elementPrefix + "symbol", "string", getActivity().getPackageName()));
		((TextView) bigElementView.findViewById(R.id.tvBigElementName)).setText(getResources().getIdentifier(elementPrefix + "name", "string",
				getActivity().getPackageName()));
		((TextView) bigElementView.findViewById(R.id.tvBigElementAtomicWeight)).setText(getResources().getIdentifier(elementPrefix + "atomic_weight",
				"string", getActivity().getPackageName()));
		String elecPerShell = getString(getResources().getIdentifier(elementPrefix + "eletrons_per_shell", "string", getActivity().getPackageName()));
		// Spaces become hyphens, so for example "2 8 14 2" is shown as "2-8-14-2".
		elecPerShell = elecPerShell.replace(" ", "-");
		((TextView) bigElementView.findViewById(R.id.tvBigElementElectronsPerShell)).setText(elecPerShell);
		selectedElement = element;
		
		// The tag, and so the number restored on the next resume, is written only after the
		// display has been updated; commit writes synchronously.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("CURRENT_ELEMENT", (Integer) selectedElement.getTag());
		editor.commit();
	}
	
	/**
	 * Maps the type codes from onActivityCreated to legend row ids; an unknown code returns -1.
	 */
	public int getTypeViewId(int typeNumber)
	{
		int typeId = -1;
		
		switch(typeNumber)
		{
			case 0:
				typeId = R.id.llTypeOtherNonmetals;
				break;
			case 1:
				typeId = R.id.llTypeNobleGases;
				break;
			case 2:
				typeId = R.id.llTypeHalogens;
				break;
			case 3:
				typeId = R.id.llTypeMetalloids;
				break;
			case 4:
				typeId = R.id.llTypePostTransitionMetals;
				break;
			case 5:
				typeId = R.id.llTypeTransitionMetals;
				break;
			case 6:
				typeId = R.id.llTypeLanthanoids;
				break;
			case 7:
				typeId = R.id.llTypeActinoids;
				break;
			case 8:
				typeId = R.id.llTypeAlkalineEarthMetals;
				break;
			case 9:
				typeId = R.id.llTypeAlkaliMetals;
				break;
		}
		
		return typeId;
	}
}
