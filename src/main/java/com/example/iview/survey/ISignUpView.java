/*
 * View contract: a no-argument sumbitSignUp signal, a string passed to sumbitImage, and a string
 * map.
 */
package com.example.iview.survey;

import com.example.iview.IBaseView;

import java.util.Map;

public interface ISignUpView extends IBaseView{

	void sumbitSignUp();
	void sumbitImage(String string);
	void refreshSignUp(Map<String, String> map);
}
