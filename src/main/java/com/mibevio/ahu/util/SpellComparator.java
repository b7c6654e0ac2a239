package com.mibevio.ahu.util;

import com.mibevio.ahu.model.dbmodel.User;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/** Orders users by their shown name, in Chinese collation order. */
public class SpellComparator implements Comparator<User> {

	private final Collator collator = Collator.getInstance(Locale.CHINA);

	@Override
	public int compare(User a, User b) {
		return collator.compare(a.getShowName(), b.getShowName());
	}
}
