/*
 * Builds one row view per ability showing a coloured bar whose width, colour and label reflect a
 * level from 0 to 1. show inflates a row, sets its name and match icon, and paints the starting
 * level derived from the score; when dragging is enabled a seek bar repaints that same row as it
 * moves. showColor maps the level onto five bands, and every width comes from pxInt, fixed at
 * construction.
 */
package com.belledor.lbwcompany.bang;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import entity.Ability;

public class ShowAbility
{
	Context context;
	Activity activity;
	int pxInt;
	View item;

	/**
	 * @param dpInt
	 *            该宽度的具体数值，求实时宽度时使用该值
	 */
	public ShowAbility(Context context, Activity activity, int dpInt)
	{
		super();
		this.context = context;
		this.activity = activity;
		Display display = activity.getWindowManager().getDefaultDisplay();
		// dpInt is subtracted as given, with no dp-to-pixel conversion, so pxInt is the screen
		// width less that many pixels.
		pxInt = display.getWidth()-dpInt;
	}

	public View show(final Ability ability, boolean isDrag, boolean showCheck)
	{
		if (showCheck)
		{
			item = LayoutInflater.from(context).inflate(R.layout.bang_ability_item, null);
		}
		else
		{
			item = LayoutInflater.from(context).inflate(R.layout.bang_ability_item2, null);
		}

		final TextView ability_name = (TextView) item.findViewById(R.id.ability_name);
		ImageView iv_pp = (ImageView) item.findViewById(R.id.iv_pp);
		// The icon shows when the ability carries any user job ability ids; INVISIBLE keeps the
		// icon's space in the row.
		if( ability.getUserExpJobAbilityIds().length()>0){
			iv_pp.setVisibility(View.VISIBLE);
		}else{
			iv_pp.setVisibility(View.INVISIBLE);
		}
		// With bang_ability_item2 the icon is always removed, overriding the check above.
		if(!showCheck){
			iv_pp.setVisibility(View.GONE);
		}
		ability_name.setText(ability.getName());

		// The starting level is (score + 0.8) / 5, so whole scores 0 to 4 land one per band: 0
		// gives 0.16, 2 gives 0.56, 4 gives 0.96.
		showColor(item, ability, (float)(ability.getScore()+0.8)/5F);

		if (isDrag)
		{
			// The row is captured in a final local because item is overwritten by the next show
			// call, and this listener must keep repainting its own row.
			final View row = item;
			final SeekBar seekbar_ability = (SeekBar) item.findViewById(R.id.seekbar_ability);
			seekbar_ability.setVisibility(View.VISIBLE);

			seekbar_ability.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
			{
				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar)
				{
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					// The float cast avoids integer division; with max 100, progress 50 gives 0.5,
					// the third band.
					float de = (float)seekBar.getProgress() / seekBar.getMax();
					showColor(row, ability, de);
				}
			});
		}

		return item;
	}

	/**
	 * @param item
	 *            item项
	 * @param ability
	 *            能力实例
	 * @param de
	 *            浓度，0~1
	 */
	private void showColor(View item, Ability ability, float de)
	{
		// Bands include their upper bound: up to 0.2, 0.4, 0.6 and 0.8 give 20, 35, 55 and 75
		// percent of pxInt, and above 0.8 fills the row. With pxInt 1000 and level 0.5 the bar is
		// 550 px wide. The label is the ability's info when non-empty, otherwise the band's
		// default word.
		int width = pxInt;
		LinearLayout ll_ability_color = (LinearLayout) item.findViewById(R.id.ll_ability_color);

		TextView tv_name = (TextView) item.findViewById(R.id.tv_name);
		String info = ability.getInfo();

		if (de <= 0.2)
		{
			ll_ability_color.setBackgroundResource(R.color.ability0_color);
			if (info.length() < 1)
			{
				tv_name.setText("了解");
			}
			else
			{
				tv_name.setText(info);
			}
			width = (int)(width * 0.2);
		}
		else if (de <= 0.4)
		{
			ll_ability_color.setBackgroundResource(R.color.ability1_color);
			width = (int)(width * 0.35);
			if (info.length() < 1)
			{
				tv_name.setText("一般");
			}
			else
			{
				tv_name.setText(info);
			}
		}
		else if (de <= 0.6)
		{
			ll_ability_color.setBackgroundResource(R.color.ability2_color);
			width = (int)(width * 0.55);
			if (info.length() < 1)
			{
				tv_name.setText("良好");
			}
			else
			{
				tv_name.setText(info);
			}
		}
		else if (de <= 0.8)
		{
			ll_ability_color.setBackgroundResource(R.color.ability3_color);
			width = (int)(width * 0.75);
			if (info.length() < 1)
			{
				tv_name.setText("熟练");
			}
			else
			{
				tv_name.setText(info);
			}
		}
		else
		{
			ll_ability_color.setBackgroundResource(R.color.ability4_color);
			if (info.length() < 1)
			{
				tv_name.setText("精通");
			}
			else
			{
				tv_name.setText(info);
			}
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
		if (de > 0.8)
		{
			// The top band ignores the computed width and fills the parent instead.
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}
		ll_ability_color.setLayoutParams(params);
	}
}
