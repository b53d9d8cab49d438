/*
 * Fills the CardViewImpl contract with final members that a card view can hold as its
 * implementation; only refreshShadow returns normally, and no subclass can override any of them.
 */
package n;

import android.content.res.ColorStateList;
import android.graphics.RectF;

import androidx.cardview.widget.CardViewImpl;

// Base stub: every operation except refreshShadow throws a NullPointerException.
public class ShadowDelegateBase implements CardViewImpl
{
	/**
	 * Created once per instance and final, so the reference never changes, but its coordinates can
	 * still be updated in place.
	 */
	public final RectF bounds = new RectF();

	@Override
	public final ColorStateList getBackgroundTintList()
	{
		throw null;
	}

	@Override
	public final float getElevation()
	{
		throw null;
	}

	@Override
	public final float getMaxElevation()
	{
		throw null;
	}

	@Override
	public final float getMinHeight()
	{
		throw null;
	}

	@Override
	public final float getRadius()
	{
		throw null;
	}

	@Override
	public final float getShadowInset()
	{
		throw null;
	}

	/**
	 * Has an empty body, so calling it any number of times changes no state.
	 */
	@Override
	public final void refreshShadow()
	{
	}

	@Override
	public final void setBackgroundTintList(final ColorStateList colorStateList)
	{
		throw null;
	}

	@Override
	public final void setElevation(final float elevation)
	{
		throw null;
	}

	@Override
	public final void setMaxElevation(final float maxElevation)
	{
		throw null;
	}

	@Override
	public final void setRadius(final float radius)
	{
		throw null;
	}

	@Override
	public final void updatePadding()
	{
		throw null;
	}
}
