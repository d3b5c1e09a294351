/*
 * Inflates the rule layout and puts the rules string into its text view.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Rule page of the extremely and speed matches: shows the rules text it was given.
 */
public class ExtremelyRulePaperFragment extends Fragment{
	/**
	 * Starts as an empty string, so an instance made by the no-argument constructor, as when the
	 * framework recreates it, shows empty text.
	 */
	private String rules = "";

	public ExtremelyRulePaperFragment(){
	}

	public ExtremelyRulePaperFragment(String rules){
		this.rules = rules;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_extremely_rule, null);
		TextView rulesView = (TextView)view.findViewById(R.id.fragment_extremely_rule_txt);
		rulesView.setText(rules);
		return view;
	}
}
