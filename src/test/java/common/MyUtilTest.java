/*
 * Checks three helpers: email validation, the length and input-type limit for edit texts, and MD5
 * hex digests.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.text.InputType;
import android.widget.EditText;

@RunWith(RobolectricTestRunner.class)
public class MyUtilTest {
	@Test
	public void isEmailTakesOnlyNameAtDottedDomain() {
		assertTrue(MyUtil.isEmail("hr@company.example"));
		assertTrue(MyUtil.isEmail("a.b+c_1@mail-x.com.cn"));
		for (String s : new String[] { null, "", "hr", "hr@company", "@company.example", "hr@@company.example",
				"hr @company.example", "hr@company.example." })
			assertFalse(s, MyUtil.isEmail(s));
	}

	@Test
	public void editTextMaxInputCutsLengthAndSetsTheType() {
		EditText text = new EditText(RuntimeEnvironment.getApplication());
		int before = text.getInputType();
		MyUtil.EditTextMaxInput(text, 5, MyConstant.InputTypeStr);
		// The limit cuts setText as well as typing: 7 characters become the first 5.
		text.setText("abcdefg");
		assertEquals("abcde", text.getText().toString());
		// InputTypeStr leaves the input type as it was.
		assertEquals(before, text.getInputType());
		MyUtil.EditTextMaxInput(text, 3, MyConstant.InputTypeNum);
		assertEquals(InputType.TYPE_CLASS_NUMBER, text.getInputType());
		MyUtil.EditTextMaxInput(text, 3, MyConstant.InputTypeNumberDecimal);
		assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, text.getInputType());
	}

	@Test
	public void getMD5GivesTheLowerHexDigestOfUtf8() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", SystemUtil.getMD5("123456"));
		// This digest starts with eight zero digits, so it checks that leading zeros are kept and
		// the result is always 32 characters long.
		assertEquals("0000000018e6137ac2caab16074784a6", SystemUtil.getMD5("jk8ssl"));
		// Non-ASCII text, which checks that the string is hashed as UTF-8 bytes.
		assertEquals("a8105204604a0b11e916f3879aae3b0b", SystemUtil.getMD5("密码"));
	}
}
