/*
 * Static helpers for Android file and stream work: checking and deleting files and directory
 * trees, reading streams into strings or byte arrays, writing byte arrays to files, unpacking a
 * zip archive under a destination folder, and parsing line-based vocabulary and quiz text files
 * into Word objects. The parsers read fixed groups of lines in order with readLine. A spacer line
 * separates groups, and parsing stops when the line after a spacer is missing or blank. A word
 * list is built first by a one-argument readResourceStream or readResourceStreamBySDcard, then
 * passed to the matching two-argument overload, which attaches quiz questions to words in that
 * same list. Every method that takes an InputStream closes it when it finishes without an
 * exception.
 */
package com.cysazo.kword.utils;

import android.util.Log;

import com.cysazo.kword.entity.Question;
import com.cysazo.kword.entity.Word;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
	
	/**
	 * 判断文件是否存在
	 * @param strFile
	 * @return
	 */
    public static boolean isExits(String strFile) {
        // Only existence is checked, so a directory at the path also counts; a null path makes the
        // File constructor throw NullPointerException.
        File f = new File(strFile);
        if (f.exists()) {
        	return true;
        } else {
        	return false;
        }
    }
    
    /**
     * 删除单个文件
     * @param   filePath 被删除文件的文件名
     * @return boolean，始终返回true
     */
    public static boolean deleteFile(String filePath) {
       File file = new File(filePath);
       // The result of delete() is ignored, so a file that exists but cannot be removed still
       // yields true; a missing path is only logged under the "error" tag.
       if (file.exists()) {
           file.delete();
       } else {
           Log.i("error", "需要删除的文件不存在，请您检查路径是否正确.");
       }
       return true;
   }

    
	/**
	 * Deletes a directory tree depth-first: plain files are removed directly, subdirectories by a
	 * recursive call, then the directory itself. A path that is missing or names a plain file
	 * returns without doing anything, and failed deletions are not reported even though the
	 * signature declares IOException.
	 */
	public static void deleteDirectory(String directory) throws IOException {
		File f = new File(directory);
		if (f.exists() == false || f.isDirectory() == false) {
			return;
		}
		// An empty directory is removed at once; the delete after the branch then has nothing left
		// to remove.
		if (f.listFiles().length == 0) { // 清空空文件夹                         
			f.delete();
		} else {
			File[] delFile = f.listFiles(); // 得到文件夹下面的所有文件                         
			int i = f.listFiles().length;
			// Children are handled in listing order: for a/b/c.txt the call on a recurses into b,
			// deletes c.txt, deletes b, and returns so that a can be deleted.
			for (int j = 0; j < i; j++) {
				if (delFile[j].isDirectory()) {
					deleteDirectory(delFile[j].getAbsolutePath());// 递归删除子目录                                
				} else {
					delFile[j].delete();// 删除文件                         
				}
			}
		}
		// The children are gone now, so the emptied directory itself is deleted. A child that could
		// not be deleted leaves it in place.
		f.delete();
	}

    /**
     * 将输入流按UTF-8读取为字符串
     * @param inputStream
     * @return
     * @throws IOException
     */
    public static String readInputStreamToString(InputStream inputStream) throws IOException {

        // Characters are read one at a time, but the BufferedReader still pulls the stream in
        // blocks; bytes are always decoded as UTF-8, whatever the platform default is.
        StringBuilder sb = new StringBuilder();
        int len = 0;

        InputStreamReader isr = new InputStreamReader(inputStream, "UTF-8");
        BufferedReader br = new BufferedReader(isr);

        while (true) { //循环读取数据
            len = br.read();
            if (len == -1) {
                break;
            }
            sb.append((char) len);
        }
        // Closing the reader also closes the wrapped stream, so the caller's stream is unusable
        // after this method.
        if (br != null)
            br.close();
        if (inputStream != null){
            inputStream.close();
            inputStream.close();
        }

        return sb.toString();
    }

    /**
     * 入参是读取到的InputStream输入流
     * @param inputStream
     * @return
     * @throws IOException
     */
    public static byte[] readInputStreamToBytes(InputStream inputStream) throws IOException {

        // Copies the whole stream into memory in 1024-byte chunks until read returns -1; a
        // 2500-byte stream is written as 1024, 1024 and 452 bytes.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int len = 0;
        byte[] buffer = new byte[1024];

        while (true) { //循环读取数据
            len = inputStream.read(buffer);
            if (len == -1) {
                break;
            }
            outputStream.write(buffer, 0, len);

        }

        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
        // collected bytes; the input stream is closed too and must not be reused.
        outputStream.close();
        inputStream.close();

        return outputStream.toByteArray();
    }
	
	/**
	 * Gives the same result as readInputStreamToBytes: the whole stream as bytes, read in
	 * 1024-byte chunks, with the input closed afterwards; only the declared exception type is
	 * broader.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}
	
	/**
	 * Writes bytes to filePath, first creating any missing parent folders and the file. Every
	 * exception is caught and printed, so a File is returned even if nothing was written; a null
	 * path leaves file null, and null is returned.
	 */
	public static File createFileWithBytes(byte[] bytes, String filePath) {
		BufferedOutputStream bos = null;
		File file = null;
		try {
			file = new File(filePath);
			if (!file.exists()) {
				// A path with no parent component makes getParentFile return null; the
				// NullPointerException lands in the catch below and nothing is written.
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			// FileOutputStream opens in overwrite mode, so existing content is truncated before
			// the bytes are written.
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bos.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// bos stays null if opening failed, so close is attempted only on a stream that was
			// created; closing the buffered stream also flushes its bytes to the file.
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}
	
	/**
	 * Works like createFileWithBytes but creates no parent folders: if the parent is missing,
	 * createNewFile throws IOException, which is printed, and the File is still returned with no
	 * content.
	 */
	public static File getFileFromBytes(byte[] b, String outputFile) {
		BufferedOutputStream stream = null;
		File file = null;
		try {
			file = new File(outputFile);
			if (!file.exists()) {
				file.createNewFile();
			}
			// Only stream is closed below; closing it flushes the buffer and closes fstream as
			// well.
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}
	
	/**
	 * Unpacks every entry of the zip at sZipPathFile under sDestPath in 512-byte chunks, creating
	 * folders as needed. The destination and entry name are joined by plain concatenation, so
	 * sDestPath must end with a separator. With "/data/out/", the entry "a/b.txt" becomes
	 * /data/out/a/b.txt. With "/data/out", it becomes /data/outa/b.txt, fails the check below and
	 * is skipped.
	 */
	public static void ectract(String sZipPathFile, String sDestPath) throws Exception{
        //sZipPathFile:压缩文件所在位置
        //sDestPath: 压缩包的根目录存放的位置
        FileInputStream fins = new FileInputStream(sZipPathFile);
        ZipInputStream zins = new ZipInputStream(fins);
        ZipEntry ze = null;
        byte[] ch = new byte[512];
        // Resolved once, with ".." and links already resolved, so each entry's canonical path can
        // be compared against it.
        String destCanonicalPath = new File(String.valueOf(sDestPath)).getCanonicalPath();
        while ((ze = zins.getNextEntry()) != null) {
        	File zfile = new File(sDestPath + ze.getName());
        	// 跳过会解压到目标目录之外的条目
        	if (!zfile.getCanonicalPath().startsWith(destCanonicalPath + File.separator)) {
        		zins.closeEntry();
        		continue;
        	}
        	// fpath is the entry's parent folder, created below for file entries because an
        	// archive need not list a folder entry before the files inside it.
        	File fpath = new File(zfile.getParentFile().getPath());
        	if (ze.isDirectory()) {
        		if (!zfile.exists())
        			zfile.mkdirs();
        		zins.closeEntry();
        	} else {
        		if (!fpath.exists())
        			fpath.mkdirs();
        		// A new FileOutputStream truncates any file of the same name, so extracting again
        		// overwrites earlier content.
        		FileOutputStream fouts = new FileOutputStream(zfile);
        		int i;
        		// read returns -1 at the end of the current entry, not of the archive, so this
        		// loop copies exactly one entry.
        		while ((i=zins.read(ch)) !=-1)
        			fouts.write(ch, 0, i);
        		zins.closeEntry();
        		fouts.close();
        	}
        }
        fins.close();
        zins.close();
    }
	
	/**
	 * Parses a vocabulary file made of seven-line records: word, americanProunceStandard,
	 * character, meaning, example, example meaning, then one spacer line. Returns null when the
	 * file does not exist; otherwise returns a list with one Word per record, in file order.
	 */
	public static ArrayList<Word> readResourceStreamBySDcard(String resourceStreamPath) throws IOException {
		
		File destfile = new File(resourceStreamPath);

		if (!destfile.exists()) {
			return null;
		} 
		
		InputStream inputStream = new FileInputStream(resourceStreamPath);

        InputStreamReader isr = new InputStreamReader(inputStream, "UTF-8");
        BufferedReader br = new BufferedReader(isr);
        // num is the loop flag: 1 keeps reading, and it is set to 0 once no further word line
        // follows.
        int num = 1;

        // str holds the word line read at the end of the previous record; while it is empty, the
        // record reads its own word line.
        String str = "";
        ArrayList<Word> words = new ArrayList<Word>();
        
        while (num == 1) {
            Word word = new Word();
            
            if (str == null || str.equals("")) {
            	String temp = br.readLine();
                word.setWord(temp);
            } else {
            	word.setWord(str);
            }
            
            // Media names are derived from the word: "apple" gives "apple_us.mp3" and "apple.jpg",
            // and a null word gives "null_us.mp3" and "null.jpg".
            word.setAmericanMp3(word.getWord()+"_us.mp3");
            word.setPicture(word.getWord()+".jpg");
            
            String americanProunceStandard = br.readLine();
            word.setAmericanProunceStandard(americanProunceStandard);

            String character= br.readLine();
            word.setCharacter(character);
            
            String meaning = br.readLine();
            word.setMeaning(meaning);

            String example = br.readLine();  //英文例句
            word.setExample(example);

            String example_meaning = br.readLine();
            word.setExampleMeaning(example_meaning);

            // The record is added before the end check, so an empty file still yields one Word
            // whose fields are all null apart from the two media names.
            words.add(word);

            br.readLine();
            str = br.readLine();

            // A missing or blank line where the next word should be ends the parse, so a blank
            // line there also drops every record after it.
            if (str == null || str.equals("")) {
                num = 0;
            }
        }
        
        if (br != null)
            br.close();
        if (inputStream != null){
        	inputStream.close();
        	inputStream.close();
        }
           
		return words;
	}
	
    /**
     * Reads a quiz file and attaches its questions to words in the given list, which is changed in
     * place and also returned; returns null when the file does not exist. Each group holds four
     * questions of types 1 to 4. A group is bound to every Word whose word equals the correct
     * choice of the group's second question.
     */
    public static ArrayList<Word> readResourceStreamBySDcard(ArrayList<Word> words, String resourceStreamPath) throws IOException {
		
		File destfile = new File(resourceStreamPath);

		if (!destfile.exists()) {
			return null;
		} 
		
		InputStream inputStream = new FileInputStream(resourceStreamPath);

        InputStreamReader isr = new InputStreamReader(inputStream, "UTF-8");
        BufferedReader br = new BufferedReader(isr);
        int num = 1;

        String str = "";
        
        // A fresh list is made for each group, so different groups never share a list; all words
        // matched by one group share that group's list.
        while (num == 1) {
        	ArrayList<Question> questions = new ArrayList<Question>();
            Question question = new Question();
            
            // Group layout: for types 1, 2 and 4, a header line, a question line, four option
            // lines and a correct-choice line; type 3 has no question line, and a spacer line
            // follows each question. The first group's header is read and dropped here; later
            // headers arrive in str.
            if (str == null || str.equals("")) {
            	br.readLine();
            	question.setQuestionType(1);
            	question.setSelectType(1);
            } else {
            	String[] questions_arrays = str.split("|");
            	question.setQuestionType(1);
            	question.setSelectType(1);
            }
                      
            String description = br.readLine();
            question.setQuestion(description);
            
            String selectOne = br.readLine();
            question.setSelectOne(selectOne);

            String selectTwo = br.readLine();
            question.setSelectTwo(selectTwo);
            
            String selectThree = br.readLine();
            question.setSelectThree(selectThree);

            String selectFour = br.readLine();
            question.setSelectFour(selectFour);

            String correctChoice = br.readLine();
            question.setCorrectChoice(correctChoice);
            
            questions.add(question);
            
            br.readLine();
            
            Question question2 = new Question();
            // Each later question starts with its header line; if the file ends inside a group,
            // readLine returns null and split throws NullPointerException.
            String temp2 = br.readLine();
            String[] questions_arrays2 = temp2.split("|");
            question2.setQuestionType(2);
            question2.setSelectType(1);
            
            String description2 = br.readLine();
            question2.setQuestion(description2);
            
            String selectOne2 = br.readLine();
            question2.setSelectOne(selectOne2);

            String selectTwo2 = br.readLine();
            question2.setSelectTwo(selectTwo2);
            
            String selectThree2 = br.readLine();
            question2.setSelectThree(selectThree2);

            String selectFour2 = br.readLine();
            question2.setSelectFour(selectFour2);

            String correctChoice2 = br.readLine();
            question2.setCorrectChoice(correctChoice2);
            
            questions.add(question2);
            
            br.readLine();
            
            Question question3 = new Question();
            String temp3 = br.readLine();
            String[] questions_arrays3 = temp3.split("|");
            question3.setQuestionType(3);
            question3.setSelectType(1);

            // Type 3 reads its four options straight after the header, so its question text stays
            // unset.
            String selectOne3 = br.readLine();
            question3.setSelectOne(selectOne3);

            String selectTwo3 = br.readLine();
            question3.setSelectTwo(selectTwo3);
            
            String selectThree3 = br.readLine();
            question3.setSelectThree(selectThree3);

            String selectFour3 = br.readLine();
            question3.setSelectFour(selectFour3);

            String correctChoice3 = br.readLine();
            question3.setCorrectChoice(correctChoice3);
            
            questions.add(question3);
            
            br.readLine();
            
            Question question4 = new Question();
            String temp4 = br.readLine();
            String[] questions_arrays4 = temp4.split("|");
            question4.setQuestionType(4);
            question4.setSelectType(1);
            
            String description4 = br.readLine();
            question4.setQuestion(description4);
            
            String selectOne4 = br.readLine();
            question4.setSelectOne(selectOne4);

            String selectTwo4 = br.readLine();
            question4.setSelectTwo(selectTwo4);
            
            String selectThree4 = br.readLine();
            question4.setSelectThree(selectThree4);

            String selectFour4 = br.readLine();
            question4.setSelectFour(selectFour4);

            String correctChoice4 = br.readLine();
            question4.setCorrectChoice(correctChoice4);
            
            questions.add(question4);
            
            // Matching is case-sensitive equality: if the second question's correct choice is
            // "apple", the Word "apple" gets all four questions, each with its word set to
            // "apple". Words with no matching group keep whatever questions they had.
            for (int i = 0; i < words.size(); i++) {
            	if (words.get(i).getWord().equals(questions.get(1).getCorrectChoice())) {
            		for (int j = 0; j < questions.size(); j++) {
                    	questions.get(j).setWord(words.get(i).getWord());
                    }
            		// setQuestions replaces any list attached by an earlier group with the same
            		// answer, so the last matching group wins.
            		words.get(i).setQuestions(questions);
            	}
            }

            br.readLine();
            // Reads the next group's header; a null or blank line ends the loop.
            str = br.readLine();

            if (str == null || str.equals("")) {
                num = 0;
            }
        }
        
        if (br != null)
            br.close();
        if (inputStream != null){
        	inputStream.close();
        	inputStream.close();
        }
           
		return words;
	}

	/**
	 * Uses the same seven-line record layout and gives the same results as the one-argument
	 * readResourceStreamBySDcard, but reads from a given stream with no existence check; the
	 * stream is closed at the end.
	 */
	public static ArrayList<Word> readResourceStream(InputStream inStream) throws IOException {

        InputStreamReader isr = new InputStreamReader(inStream, "UTF-8");
        BufferedReader br = new BufferedReader(isr);
        int num = 1;

        String str = "";
        ArrayList<Word> words = new ArrayList<Word>();

        while (num == 1) {
            Word word = new Word();
            
            if (str == null || str.equals("")) {
            	String temp = br.readLine();
                word.setWord(temp);
            } else {
            	word.setWord(str);
            }
            word.setAmericanMp3(word.getWord()+"_us.mp3");
            word.setPicture(word.getWord()+".jpg");
            
            String americanProunceStandard = br.readLine();
            word.setAmericanProunceStandard(americanProunceStandard);

            String character= br.readLine();
            word.setCharacter(character);
            
            String meaning = br.readLine();
            word.setMeaning(meaning);

            String example = br.readLine();  //英文例句
            word.setExample(example);

            String example_meaning = br.readLine();
            word.setExampleMeaning(example_meaning);

            words.add(word);

            br.readLine();
            str = br.readLine();

            if (str == null || str.equals("")) {
                num = 0;
            }
        }

        if (br != null)
            br.close();
        if (inStream != null) {
        	inStream.close();
            inStream.close();
        }

        return words;
    }
	
	/**
	 * Stream form of the quiz parser, with the same group layout, matching rule and in-place
	 * update of words as the file overload; it has no existence check and returns the list it was
	 * given.
	 */
	public static ArrayList<Word> readResourceStream(ArrayList<Word> words, InputStream inStream) throws IOException {

        InputStreamReader isr = new InputStreamReader(inStream, "UTF-8");
        BufferedReader br = new BufferedReader(isr);
        int num = 1;

        String str = "";
        
        while (num == 1) {
        	ArrayList<Question> questions = new ArrayList<Question>();
            Question question = new Question();
            
            if (str == null || str.equals("")) {
            	br.readLine();
            	question.setQuestionType(1);
            	question.setSelectType(1);
            } else {
            	String[] questions_arrays = str.split("|");
            	question.setQuestionType(1);
            	question.setSelectType(1);
            }
                      
            String description = br.readLine();
            question.setQuestion(description);
            
            String selectOne = br.readLine();
            question.setSelectOne(selectOne);

            String selectTwo = br.readLine();
            question.setSelectTwo(selectTwo);
            
            String selectThree = br.readLine();
            question.setSelectThree(selectThree);

            String selectFour = br.readLine();
            question.setSelectFour(selectFour);

            String correctChoice = br.readLine();
            question.setCorrectChoice(correctChoice);
            
            questions.add(question);
            
            br.readLine();
            
            Question question2 = new Question();
            String temp2 = br.readLine();
            String[] questions_arrays2 = temp2.split("|");
            question2.setQuestionType(2);
            question2.setSelectType(1);
            
            String description2 = br.readLine();
            question2.setQuestion(description2);
            
            String selectOne2 = br.readLine();
            question2.setSelectOne(selectOne2);

            String selectTwo2 = br.readLine();
            question2.setSelectTwo(selectTwo2);
            
            String selectThree2 = br.readLine();
            question2.setSelectThree(selectThree2);

            String selectFour2 = br.readLine();
            question2.setSelectFour(selectFour2);

            String correctChoice2 = br.readLine();
            question2.setCorrectChoice(correctChoice2);
            
            questions.add(question2);
            
            br.readLine();
            
            Question question3 = new Question();
            String temp3 = br.readLine();
            String[] questions_arrays3 = temp3.split("|");
            question3.setQuestionType(3);
            question3.setSelectType(1);

            String selectOne3 = br.readLine();
            question3.setSelectOne(selectOne3);

            String selectTwo3 = br.readLine();
            question3.setSelectTwo(selectTwo3);
            
            String selectThree3 = br.readLine();
            question3.setSelectThree(selectThree3);

            String selectFour3 = br.readLine();
            question3.setSelectFour(selectFour3);

            String correctChoice3 = br.readLine();
            question3.setCorrectChoice(correctChoice3);
            
            questions.add(question3);
            
            br.readLine();
            
            Question question4 = new Question();
            String temp4 = br.readLine();
            String[] questions_arrays4 = temp4.split("|");
            question4.setQuestionType(4);
            question4.setSelectType(1);
            
            String description4 = br.readLine();
            question4.setQuestion(description4);
            
            String selectOne4 = br.readLine();
            question4.setSelectOne(selectOne4);

            String selectTwo4 = br.readLine();
            question4.setSelectTwo(selectTwo4);
            
            String selectThree4 = br.readLine();
            question4.setSelectThree(selectThree4);

            String selectFour4 = br.readLine();
            question4.setSelectFour(selectFour4);

            String correctChoice4 = br.readLine();
            question4.setCorrectChoice(correctChoice4);
            
            questions.add(question4);
            
            // The same rule as the file overload: the second question's correct choice is compared
            // with each word, and the group is attached on a match.
            for (int i = 0; i < words.size(); i++) {
            	if (words.get(i).getWord().equals(questions.get(1).getCorrectChoice())) {
            		for (int j = 0; j < questions.size(); j++) {
                    	questions.get(j).setWord(words.get(i).getWord());
                    }
            		words.get(i).setQuestions(questions);
            	}
            }

            br.readLine();
            str = br.readLine();

            if (str == null || str.equals("")) {
                num = 0;
            }
        }
        
        if (br != null)
            br.close();
        if (inStream != null){
            inStream.close();
            inStream.close();
        }
           
		return words;
	}
    
    /**
     * Only IOException is caught and printed; a null stream throws NullPointerException to the
     * caller.
     */
    public static void closeInputStream(InputStream inputStream) {
    	try {
    		inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Same handling for output streams; closing a buffered wrapper such as BufferedOutputStream
     * flushes its pending bytes first.
     */
    public static void closeOutputStream(OutputStream outputStream) {
    	try {
            outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
}
