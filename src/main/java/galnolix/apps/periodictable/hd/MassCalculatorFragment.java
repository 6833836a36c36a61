/*
 * Lets the user type a chemical formula and shows its molar mass as a table of per-element rows
 * plus a total line. onCreate reads a map from element symbol to number out of the string
 * resources. onCreateView binds the views and wires the Calculate button. Each calculation first
 * runs parseFormula, which fills the shared atomNumbers, atomCounts and maxIndex fields, and only
 * then calculateMolarMass, which reads those fields and builds three parallel columns of rows. The
 * entered formula is kept in a field, saved with the instance state and parsed again on
 * recreation, and a preference flag read in onResume decides between hiding the extra-bundle panel
 * and showing a sample formula.
 */
package galnolix.apps.periodictable.hd;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Fragment that calculates the molar mass of a chemical formula.
 */

public class MassCalculatorFragment extends Fragment {

    /**
     * The three columns each get one row per slot in the same order, so row i of each column
     * describes the same element.
     */
    private LinearLayout atomColumn; // элементы
    private LinearLayout molarMassColumn; // мол.массы
    private LinearLayout subtotalColumn; // подитог
    private TextView totalView; // итог
    private EditText formulaInput; // edittext формулы

    /**
     * The last formula submitted; it is used for the subscripted total line and is saved across
     * recreation.
     */
    private String formula = ""; // формула
    private String unitLabel; // единица измерения
    private Resources resources; // ресурсы

    /**
     * Last filled slot in atomNumbers and atomCounts; it becomes -1 when a formula holds no
     * element symbol, so the loops over slots run zero times.
     */
    private int maxIndex = 0; // последний индекс элемента
    /**
     * Slot i holds the atom count for the element whose number is in atomNumbers[i]. There is a
     * slot for each of the 118 elements, so any formula fits.
     */
    private int[] atomCounts = new int[118]; // количество атомов

    /**
     * Parallel to atomCounts; only slots 0 to maxIndex belong to the current formula, and later
     * slots may keep values from an earlier, longer one.
     */
    private int[] atomNumbers = new int[118]; // атомные номера
    private LinearLayout resultPanel; // панель результата
    private Animation shakeAnimation; // анимация
    /**
     * Keys are the symbol strings exactly as they appear in the resources, and lookups are
     * case-sensitive.
     */
    private HashMap<String, ElementInfo> elementsBySymbol;
    /**
     * Set in onCreate and read in onResume, which the fragment lifecycle always runs later.
     */
    private SharedPreferences prefs = null;
    private RelativeLayout extraBundleLayout = null;


    /**
     * The host activity must be a PeriodicTable, or this cast throws.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((PeriodicTable)activity).updateTitle(2); // обновление заголовка
    }

    public static MassCalculatorFragment newInstance() {
        return new MassCalculatorFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (prefs.getBoolean("IS_EXTRA_BUNDLE",  false)) {
            extraBundleLayout.setVisibility(View.GONE);
        } else {
            // While the flag is off, every resume replaces the input and any restored result with
            // this sample formula.
            formulaInput.setText("NH2CH(C4H5N2)COOH");
            formula = formulaInput.getText().toString();
            if (parseFormula(formula)) {
                calculateMolarMass();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getActivity().getSharedPreferences("PREFS_PT", Context.MODE_PRIVATE);
        // Loaded before onCreateView, which parses a restored formula.
        resources = getActivity().getResources();
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake); // анимация для тряски
        // Takes the second comma-separated part of the text before the first colon; the resource
        // must contain a comma before its first colon, otherwise index 1 is out of range.
        unitLabel = getString(R.string.desc_atomic_weight).split(":")[0].split(",")[1].trim(); // единица измерения
        // Needs resources, which is set just above.
        loadElements(); // загрузка элементов
    }

    /**
     * Works in two passes because each subtotal's percentage needs the total, which is known only
     * after the first pass.
     */
    private void calculateMolarMass() {
        atomColumn.removeAllViews();
        molarMassColumn.removeAllViews();
        subtotalColumn.removeAllViews();

        double totalMolarMass = 0.0; // общая мол. масса
        int resId = 0;
        boolean isParseError = false;
        for (int i = 0; i <= maxIndex; i++) { // проход по элементам
            int elementNumber = atomNumbers[i]; // номер элемента

            // формируем идентификаторы строковых ресурсов по номеру элемента
            resId = resources.getIdentifier(String.format("element_%s_atomic_weight", elementNumber),
                    "string", getActivity().getPackageName());

            int resIdSymbol = resources.getIdentifier(String.format("element_%s_symbol", elementNumber),
                    "string", getActivity().getPackageName());

            int resIdName = resources.getIdentifier(String.format("element_%s_name", elementNumber),
                    "string", getActivity().getPackageName());


            // One missing resource ends the pass; the rows already added are removed by
            // showParseError through clearResults.
            if (resId == 0 || resIdSymbol == 0 || resIdName == 0) {
                isParseError = true;
                break;
            }

            String elementAtomicWeightString = getString(resId); // атомная масса из ресурсов
            // Weights written in parentheses, such as "(98)", become plain numbers before
            // Double.valueOf; any other non-numeric text would make it throw
            // NumberFormatException.
            elementAtomicWeightString = elementAtomicWeightString.replace("(", "");
            elementAtomicWeightString = elementAtomicWeightString.replace(")", "");
            double elementAtomicWeight = Double.valueOf(elementAtomicWeightString); // стрингу в дабл

            TextView atomView = createRowView(i);
            atomView.setText(String.format("%s (%s)", getString(resIdName), getString(resIdSymbol)));
            atomColumn.addView(atomView);

            TextView molarMassView = createRowView(i);
            molarMassView.setText(formatNumber(elementAtomicWeight, 8));
            molarMassColumn.addView(molarMassView);

            // atomCounts already includes every bracket and dot multiplier, so this is just count
            // times weight.
            totalMolarMass += atomCounts[i] * elementAtomicWeight; // сумма
        }

        if (isParseError) {
            showParseError();
        } else {
            for (int i = 0; i <= maxIndex; i++) { // подытоги по элементам
                int elementNumber = atomNumbers[i];
                resId = resources.getIdentifier(String.format("element_%s_atomic_weight", elementNumber),
                        "string", getActivity().getPackageName());
                if (resId != 0) {
                    String elementAtomicWeightString = getString(resId);
                    elementAtomicWeightString = elementAtomicWeightString.replace("(", "");
                    elementAtomicWeightString = elementAtomicWeightString.replace(")", "");
                    double elementAtomicWeight = Double.valueOf(elementAtomicWeightString);

                    double subtotal = elementAtomicWeight * atomCounts[i];

                    TextView subtotalView = createRowView(i);
                    // The &times entity gives the multiplication sign, and %% prints a literal
                    // percent; e.g. count 2, subtotal 34 and total 74 give "×2 = 34" with "(45.95
                    // %)" on the next line.
                    subtotalView.setText(String.format(Html.fromHtml("&times") + "%s = %s\n(%s %%)",
                            String.valueOf(atomCounts[i]), formatNumber(subtotal, 8),
                            formatNumber(subtotal / totalMolarMass * 100, 2)));
                    subtotalColumn.addView(subtotalView);
                }
            }

            // Every digit of the formula is subscripted, including a multiplier after a dot, e.g.
            // in "CuSO4.5H2O" the 4, 5 and 2 all appear lowered.
            String formulaWithCaptions = ""; // формула с нижними индексами
            for (int i = 0; i < formula.length(); i++) {
                String charString = Character.toString(formula.charAt(i));
                if (digitIndex(charString) != -1) { // циферки нижним индексом
                    formulaWithCaptions += "<small><sub>" + charString + "</small></sub>";
                } else {
                    formulaWithCaptions += charString;
                }
            }

            formulaWithCaptions += " = " + formatNumber(totalMolarMass, 8) + " " + unitLabel;
            totalView.setText(Html.fromHtml(formulaWithCaptions));
            resultPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For a one-character digit this returns its value 0 to 9, and for anything else -1; every
     * caller passes a single character.
     */
    private int digitIndex(String x) { // цифр индекс
        return "0123456789".indexOf(x); // сравниваем с цифрами
    }

    /**
     * Fills the slot arrays from the formula and returns false for blank input or any
     * character that is neither a symbol, a digit nor one of "[]().". Example: "Ca(OH)2" gives Ca
     * 1, O 2, H 2.
     */
    private boolean parseFormula(String query) {
        if (!query.trim().equals("")) { // если не пустой запрос
            // Local arrays give each parse a fresh, zeroed start; they are copied into the fields
            // only at the end.
            int[] atom_counts = new int[118]; // количество атомов
            int[] atom_numbers = new int[118]; // атомные номера
            int ParseAtMax = query.length() - 1; // последняя позиция разбора
            int atomIndex = -1;
            int ParseAt = 0; // текущая позиция разбора
            int t = 0;
            int atomNumber = -1; // номер
            // Product of the multipliers of the open brackets and of any dot seen so far; each
            // element count found is multiplied by it.
            int atomsCount = 1; // множитель от скобок и точки
            int atomNumbersIndex = 0; // следующий свободный индекс
            boolean isSymbolFound = false;
            boolean isInvalidCharacter = false;


            // Each pass consumes either an element symbol with its trailing digits, or one
            // non-symbol character together with the digits it reads.
            while (ParseAt <= ParseAtMax) {
                // Tries the longest fragment first, so a two-letter symbol wins over its
                // one-letter prefix when both are keys; l shrinks whenever fewer than l characters
                // remain.
                int l = 3; // длина символа элемента, начиная с самой длинной
                atomNumber = -1; // номер атома
                isSymbolFound = false;
                while (!isSymbolFound && l >= 1) {
                    if (l > query.length() - ParseAt) {
                        l--;
                        continue;
                    }
                    t = ParseAt + l;
                    String frag = query.substring(ParseAt, t);
                    isSymbolFound = elementsBySymbol.containsKey(frag); // проверка существования символа
                    if (!isSymbolFound) {
                        l--;
                        continue;
                    }
                    ElementInfo ei = elementsBySymbol.get(frag);
                    atomNumber = ei.atomicNumber; // номер атома
                }

                if (isSymbolFound) {
                    atomIndex = -1;
                    // Linear search of all 118 slots; unused slots hold 0, which matches no number
                    // loaded by loadElements, since numbering starts at 1.
                    for (int i = 0; i < atom_numbers.length; i++) {
                        if (atom_numbers[i] == atomNumber) {
                            atomIndex = i;
                            break;
                        }
                    }
                    int slot;
                    if (atomIndex < 0) {
                        slot = atomNumbersIndex;
                    } else {
                        slot = atomIndex;
                        // Cancels the increment at the end of this branch, so a repeated element
                        // reuses its slot instead of taking a new one.
                        atomNumbersIndex--;
                    }

                    t = ParseAt + l;
                    int numberStringLength = 0;
                    boolean isExit = false;
                    // Reads the digits right after the symbol, e.g. "H12" gives a length of 2.
                    while (!isExit && t + numberStringLength <= query.length() - 1) {
                        String numberString = query.substring(t + numberStringLength,
                                t + numberStringLength + 1);
                        if (digitIndex(numberString) >= 0) { // цифра
                            numberStringLength++;
                        } else {
                            isExit = true;
                        }
                    }

                    atom_numbers[slot] = atomNumber; // номера атомов

                    // A repeated element adds to its slot, so "CH3COOH" ends with C 2, H 4 and O
                    // 2.
                    if (numberStringLength > 0) { // если число
                        if (atomIndex >= 0) {
                            atom_counts[slot] += atomsCount * Integer.parseInt(query.
                                    substring(t, t + numberStringLength));
                        } else {
                            atom_counts[slot] = atomsCount * Integer.parseInt(query.
                                    substring(t, t + numberStringLength));
                        }
                    } else { // если атом без числа
                        if (atomIndex >= 0) {
                            atom_counts[slot] += atomsCount * 1;
                        } else {
                            atom_counts[slot] = atomsCount * 1;
                        }
                    }

                    atomNumbersIndex++;
                    ParseAt = t + numberStringLength;
                } else { // не атом
                    String frag = query.substring(ParseAt, ParseAt + 1);
                    // Index in "[]().": 0 is '[', 1 is ']', 2 is '(', 3 is ')' and 4 is '.'; any
                    // other character stops the parse as invalid.
                    int i = "[]().".indexOf(frag);
                    if (i == -1) {
                        isInvalidCharacter = true;
                        break;
                    }

                    // An opening bracket scans right to the first closing bracket of the same kind
                    // and applies the number after that bracket at once, so every element inside
                    // is multiplied; in "Ca(OH)2", O and H are read with atomsCount 2.
                    if (i == 0 || i == 2) { // открывающая скобка: множитель берется после закрывающей
                        int t1 = ParseAt;

                        boolean isFoundCloseBracket = false; // найдена закрывающая скобка
                        if (i == 2) {
                            while (t1 <= query.length() - 1) {
                                String val = query.substring(t1, t1 + 1);
                                if (val.equals(")")) {
                                    isFoundCloseBracket = true;
                                    break;
                                }
                                t1++;
                            }
                        } else {
                            while (t1 <= query.length() - 1) {
                                String val = query.substring(t1, t1 + 1);
                                if (val.equals("]")) {
                                    isFoundCloseBracket = true;
                                    break;
                                }
                                t1++;
                            }
                        }
                        if (!isFoundCloseBracket) {
                            t1 = 0;
                        }

                        // Starts at 1 to count the bracket itself, so a length above 1 means at
                        // least one digit was found.
                        int numberStringLength = 1; // длина числовой строки
                        boolean isExit = false;
                        while (!isExit && t1 + numberStringLength <= query.length() - 1) {
                            String numberString = query.substring(t1 + numberStringLength,
                                    t1 + numberStringLength + 1);
                            if (digitIndex(numberString) >= 0) { // цифра
                                numberStringLength++;
                            } else {
                                isExit = true;
                            }
                        }
                        if (numberStringLength > 1) {
                            atomsCount *= Integer.parseInt(query.substring(t1 + 1, t1 + numberStringLength));
                        }


                        // Only the opening bracket is consumed here; the digits are skipped when
                        // its closing bracket is reached.
                        ParseAt = ParseAt + 1;
                    }
                    // A closing bracket divides by the number after it, undoing the opening
                    // bracket's multiplier, and then skips the bracket and its digits; in
                    // "Ca(OH)2" this gives 2 / 2 = 1 again.
                    if (i == 1 || i == 3) { // закрывающая скобка: множитель снимается

                        int numberStringLength = 1; // длина числовой строки
                        boolean isExit = false;
                        while (!isExit && ParseAt + numberStringLength <= query.length() - 1) {
                            String numberString = query.substring(ParseAt + numberStringLength,
                                    ParseAt + numberStringLength + 1);
                            if (digitIndex(numberString) >= 0) { // цифра
                                numberStringLength++;
                            } else {
                                isExit = true;
                            }
                        }
                        if (numberStringLength > 1) {
                            atomsCount = Math.round(atomsCount / Integer.parseInt(query.substring(ParseAt + 1,
                                    ParseAt + numberStringLength)));
                        }
                        ParseAt = ParseAt + numberStringLength;
                    }

                    // A dot multiplies everything after it and is never divided back; "CuSO4.5H2O"
                    // gives H 10 and O 4 + 5 = 9.
                    if (i == 4) { // точка: множитель для оставшейся части формулы

                        int numberStringLength = 1; // длина числовой строки
                        boolean isExit = false;
                        while (!isExit && ParseAt + numberStringLength <= query.length() - 1) {
                            String numberString = query.substring(ParseAt + numberStringLength,
                                    ParseAt + numberStringLength + 1);
                            if (digitIndex(numberString) >= 0) { // цифра
                                numberStringLength++;
                            } else {
                                isExit = true;
                            }
                        }
                        if (numberStringLength > 1) {
                            atomsCount = atomsCount * Integer.parseInt(
                                    query.substring(ParseAt + 1, ParseAt + numberStringLength));
                        }
                        ParseAt = ParseAt + numberStringLength;
                    }

                }
            }

            // atomNumbersIndex points at the next free slot, so one less is the last slot used,
            // and -1 when no symbol was found.
            atomNumbersIndex--;
            maxIndex = atomNumbersIndex; // последний занятый индекс
            // The copy also runs after an invalid character, so the fields change even when false
            // is returned.
            for (int i = 0; i <= maxIndex; i++) {
                atomCounts[i] = atom_counts[i]; // количество
                atomNumbers[i] = atom_numbers[i]; // номер
            }
            return !isInvalidCharacter;
        } else {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_mass_calculator, container, false);

        atomColumn = (LinearLayout) v.findViewById(R.id.llAtom);
        molarMassColumn = (LinearLayout) v.findViewById(R.id.llAtomMolarMass);
        subtotalColumn = (LinearLayout) v.findViewById(R.id.llSubtotal);
        totalView = (TextView) v.findViewById(R.id.tvMolarMassTotal);
        formulaInput = (EditText) v.findViewById(R.id.etFormula);
        resultPanel = (LinearLayout) v.findViewById(R.id.llCalculation);

        // Hides the keyboard, rejects blank input with a toast, and otherwise parses and
        // calculates, reporting each outcome to Analytics.
        v.findViewById(R.id.btnCalculate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE); // менеджер ввода
                imm.hideSoftInputFromWindow(formulaInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // прячем клавиатуру

                if (formulaInput.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getActivity(), resources.getString(
                            R.string.mass_calculator_formula_empty), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // The formula is stored before parsing, so the saved state holds it even when
                    // the parse fails.
                    formula = formulaInput.getText().toString();
                    if (parseFormula(formula)) {
                        Analytics.send(Analytics.createEvent("logic",
                                "run_calculate_molar_mass_right_formula", formula));
                        calculateMolarMass(); // расчет мол массы
                    } else {
                        Analytics.send(Analytics.createEvent("logic",
                                "run_calculate_molar_mass_wrong_formula", formula));
                        showParseError(); // показать ошибку
                    }
                }
            }
        });

        extraBundleLayout = (RelativeLayout)v.findViewById(R.id.rlExtraBundle);

        v.findViewById(R.id.btnExtraBundle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.send(Analytics.createEvent("payments", "run_buy_from_molar_calculator",
                        null));
                ((PeriodicTable)getActivity()).buyExtraBundle();
            }
        });

        // Visibility is decided once, when the view is created; the click handler checks
        // availability again.
        if (((PeriodicTable)getActivity()).isRewardAvailable()) {
            v.findViewById(R.id.btnShowExtraForAds).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.btnShowExtraForAds).setVisibility(View.GONE);
        }
        v.findViewById(R.id.btnShowExtraForAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((PeriodicTable)getActivity()).isRewardAvailable()) {
                    Analytics.send(Analytics.createEvent("payments",
                            "run_free_from_molar_calculator", null));
                    ((PeriodicTable)getActivity()).showRewardedAd();
                    // The panel is hidden as soon as the ad is requested, without waiting for any
                    // result from the ad.
                    extraBundleLayout.setVisibility(View.GONE);
                }
            }
        });

        // A restored formula is parsed again; a failed parse leaves the result panel hidden.
        if (savedInstanceState != null) { // не null состояние экземпляра
            formula = savedInstanceState.getString("inputString");
            if (parseFormula(formula)) { // парс формулы
                calculateMolarMass();
            } else {
                clearResults(); // клир результатов
            }
        } else {
            clearResults(); // клир результатов
        }

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreateView.
        outState.putString("inputString", formula);
    }

    /**
     * Hides the result panel and empties all three columns; the parse fields are left unchanged.
     */
    private void clearResults() {
        resultPanel.setVisibility(View.GONE);
        atomColumn.removeAllViews();
        molarMassColumn.removeAllViews();
        subtotalColumn.removeAllViews();
    }

    /**
     * Tries element numbers 1 to 118; a number missing either its weight or its symbol resource is
     * left out, and a repeated symbol keeps the last number, because HashMap.put replaces earlier
     * values.
     */
    private void loadElements() {
        elementsBySymbol = new HashMap<>(118); // элементы
        for (int i = 1; i < 119; i++) {
            int resId = resources.getIdentifier(String.format("element_%s_atomic_weight", i),
                    "string", getActivity().getPackageName());
            int resIdSymbol = resources.getIdentifier(String.format("element_%s_symbol", i),
                    "string", getActivity().getPackageName());
            if (resId != 0 && resIdSymbol != 0) {
                String elementAtomicWeightString = resources.getString(resId);
                elementAtomicWeightString = elementAtomicWeightString.replace("(", "");
                elementAtomicWeightString = elementAtomicWeightString.replace(")", "");
                elementsBySymbol.put(
                        resources.getString(resIdSymbol),
                        new ElementInfo(i, Double.valueOf(elementAtomicWeightString))
                );
            }
        }
    }

    /**
     * Shakes the input, shows a centred toast and clears any partial table.
     */
    private void showParseError() {
        formulaInput.startAnimation(shakeAnimation); // анимация тряски
        Toast toast = Toast.makeText(getActivity(), resources.getString(
                R.string.mass_calculator_formula_parse_error), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        clearResults(); // очистка результатов
    }

    /**
     * Rows are 40dp high, rounded to whole pixels by adding 0.5 before the cast; the background
     * alternates by index parity, so row i looks the same in all three columns.
     */
    private TextView createRowView(int i) {
        TextView rowView = new TextView(getActivity());
        ViewGroup.LayoutParams textViewLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (PeriodicTable.dpToPixels(getActivity(),
                        40) + 0.5f)
        );
        rowView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.solubility_table_text_size));
        rowView.setLayoutParams(textViewLayoutParams);
        rowView.setGravity(Gravity.CENTER);
        Drawable drawable; // чередование фона строк
        if (i % 2 == 0) {
            drawable = resources.getDrawable(R.drawable.bg_mass_calculator_common_row);
        } else {
            drawable = resources.getDrawable(R.drawable.bg_mass_calculator_common_row_2);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { // setBackground доступен с API 16
            rowView.setBackgroundDrawable(drawable);
        } else {
            rowView.setBackground(drawable);
        }
        return rowView;
    }

    /**
     * The exact binary value of d is rounded half-up to scale decimals and trailing zeros are
     * removed, e.g. 18.0 gives "18" and 1.00794 gives "1.00794"; toPlainString avoids exponent
     * notation.
     */
    private String formatNumber(double d, int scale) { // форматирование числа
        BigDecimal value = new BigDecimal(d);
        value = value.divide(new BigDecimal("1"), scale, BigDecimal.ROUND_HALF_UP);

        value = value.stripTrailingZeros();
        return value.toPlainString();
    }

    /**
     * Pairs an atomic number with a weight read from resources; parseFormula uses the number to
     * fill the slots.
     */
    private class ElementInfo {

        public int atomicNumber;
        public Double molarMass;

        public ElementInfo(int atomicNumber, Double molarMass) {
            this.atomicNumber = atomicNumber;
            this.molarMass = molarMass;
        }
    }




}
