/*
 * Plain data holders for textbook content, nested by level: a Unit, a Chapter with its lessons, a
 * Lesson with media links and a question list, and an Exercise for one practice item. No method
 * does more than assign or return a single field, and every field is public, so callers can read
 * or write fields directly, including fields that have no accessor. The lists use raw types, so
 * their element types are set by whoever fills them, and readers must cast.
 */
package com.nordetor.dmgzyy.functions.kewen;

import java.util.ArrayList;
import java.util.List;

/**
 * Unit has setters but no getters; its values are read through the public fields.
 */
public class Unit {
	public int sequence;   // 单元序列号
	public String title;   // 单元名
	public int chapterId;  // 单元索引
	
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}
	
	/**
	 * A Chapter's id is a String, while Unit's chapterId is an int; nothing in these classes links
	 * the two.
	 */
	public static class Chapter {
		public String name;
		public String subtitle;
		public String id;
		
		// 课本列表
		public List lessons;

		public void setName(String name) {
			this.name = name;
		}
		
		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}

		public void setId(String id) {
			this.id = id;
		}

		/**
		 * Returns the stored list itself, so changes made by the caller are visible through this
		 * Chapter.
		 */
		public List getLessons() {
			return lessons;
		}

		public String getSubtitle() {
			return subtitle;
		}
		
		public String getName() {
			return name;
		}

		/**
		 * Stores the given reference, not a copy; later changes to the caller's list show up here.
		 */
		public void setLessons(List lessons) {
			this.lessons = lessons;
		}

		// 具体课文的数据
		public static class Lesson {
			/**
			 * The url, video and audio values are stored as given, with no checks.
			 */
			public String url;
			public String video;
			public String audio;
			public String subtitle;
			public String id;
			/**
			 * Starts as false and is changed only through setLocked or direct field access.
			 */
			public boolean locked;
			/**
			 * A raw ArrayList with no element type enforced; getQuestions returns this same list.
			 */
			public ArrayList questions;
			public String title;
			/**
			 * enabled and visible start as true, unlike locked. They have no accessors and are
			 * changed only through the fields.
			 */
			public boolean enabled = true;
			public boolean visible = true;
			/**
			 * score and maxScore start at 0.0 and have no accessors; nothing here checks that
			 * score does not exceed maxScore.
			 */
			public double score;
			public double maxScore;
			public String cover;

			public void setQuestions(ArrayList questions) {
				this.questions = questions;
			}

			public void setId(String id) {
				this.id = id;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public void setSubtitle(String subtitle) {
				this.subtitle = subtitle;
			}

			public void setUrl(String url) {
				this.url = url;
			}

			public void setLocked(boolean locked) {
				this.locked = locked;
			}

			public String getVideo() {
				return video;
			}

			public String getAudio() {
				return audio;
			}

			public String getUrl() {
				return url;
			}

			public String getSubtitle() {
				return subtitle;
			}

			public String getId() {
				return id;
			}

			public boolean isLocked() {
				return locked;
			}

			public ArrayList getQuestions() {
				return questions;
			}

			public void setVideo(String video) {
				this.video = video;
			}

			public void setAudio(String audio) {
				this.audio = audio;
			}
			
			// 习题数据
			public static class Exercise {
				/**
				 * Every value is kept as a String, including number and order, so any numeric or
				 * flag meaning is left to the code that reads them.
				 */
				public String answerKey;
				public String correctAnswer;
				public String hint;
				public String analysis;
				public String solution;
				public String explanation;
				/**
				 * There are exactly four fixed option slots, A to D; an item with more options has
				 * nowhere to store them here.
				 */
				public String choiceA;
				public String choiceB;
				public String choiceC;
				public String choiceD;
				public String question;
				public String title;
				public String number;
				public String remark;
				public String content;
				public String tip;
				public String stem;
				public String note;
				/**
				 * order has no accessor, code has only a setter, and importantFlag has only a
				 * getter, so importantFlag can be assigned only through the field.
				 */
				public String order, code, importantFlag;

				public void setCode(String code) {
					this.code = code;
				}

				/**
				 * Returns null until the field has been assigned directly.
				 */
				public String getImportantFlag() {
					return importantFlag;
				}

				public void setHint(String hint) {
					this.hint = hint;
				}

				public void setExplanation(String explanation) {
					this.explanation = explanation;
				}

				public String getTip() {
					return tip;
				}

				public void setChoiceA(String choiceA) {
					this.choiceA = choiceA;
				}

				public void setQuestion(String question) {
					this.question = question;
				}

				public String getQuestion() {
					return question;
				}

				public String getAnalysis() {
					return analysis;
				}

				public String getAnswerKey() {
					return answerKey;
				}

				public String getChoiceB() {
					return choiceB;
				}

				public String getChoiceC() {
					return choiceC;
				}

				public String getChoiceA() {
					return choiceA;
				}

				public void setContent(String content) {
					this.content = content;
				}

				public void setTip(String tip) {
					this.tip = tip;
				}

				public void setChoiceC(String choiceC) {
					this.choiceC = choiceC;
				}

				public void setChoiceD(String choiceD) {
					this.choiceD = choiceD;
				}

				public void setRemark(String remark) {
					this.remark = remark;
				}

				public void setAnalysis(String analysis) {
					this.analysis = analysis;
				}

				public String getSolution() {
					return solution;
				}

				public String getChoiceD() {
					return choiceD;
				}

				public String getHint() {
					return hint;
				}

				public void setNumber(String number) {
					this.number = number;
				}

				public void setSolution(String solution) {
					this.solution = solution;
				}

				public String getCorrectAnswer() {
					return correctAnswer;
				}

				public void setTitle(String title) {
					this.title = title;
				}

				public void setCorrectAnswer(String correctAnswer) {
					this.correctAnswer = correctAnswer;
				}
			}
		}
	}
}
